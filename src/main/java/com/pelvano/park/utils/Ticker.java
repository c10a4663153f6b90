/*
 * Tracks whether a timer is started or stopped and formats time spans, while the ticking runs as a
 * TickerRunnable on PoolManager's long pool. start submits only when state isn't already start, so
 * repeated calls submit once; stop sets state to stop and clears task. Both methods lock on the
 * Ticker.
 */
package com.pelvano.park.utils;

import android.content.Context;

import com.pelvano.park.pool.PoolManager;

/**
 * 计时器，单独一个线程计时
 */
public class Ticker {

	public final String tag = getClass().getSimpleName();
	
	long interval = 1000;
	IdleThread task;
	TickListener listener;
	
	TickerState state;
	
	public Ticker(Context context) {
		super();
		this.state = TickerState.init;
		
		logInit();
	}
	
	public void setTickListener(TickListener listener) {
		this.listener = listener;
	}
	
	void logInit() {
		Logger.debug(tag, "init");
	}
	
	public synchronized void start() {
		if (state != TickerState.start) {
			state = TickerState.start;
			PoolManager.getInstance().getLongPool().execute(new TickerRunnable(this));
			Logger.debug(tag, "start, ");
		}
	}
	
	public synchronized void stop() {
		state = TickerState.stop;
		task = null;		
		Logger.debug(tag, "stop");
	}
	
	public String getTickTime(long start, long end) {
		String time = "00:00:00";
		
		// Before start it shows the full span from start to end, before end the time left, and
		// after end the time since end. For example, with start 0 and end 3725000 ms ahead of now,
		// it shows 01:02:05. If both are zero or less, it stays 00:00:00.
		if (start > 0 || end > 0) {
			long now = TimeUtil.currentUTCSec() * 1000;
			if (now < start) {
				time = getTimeElapseString(start, end);
			}
			else if (now < end) {
				time = getTimeElapseString(now, end);
			}
			else {
				time = getTimeElapseString(end, now);
			}
		}
		
		return time;
	}
	
	public String getTimeElapseString(long begin, long end) {
	
		long elapseTime = (end - begin) / 1000;
		int hour = (int)(elapseTime / 3600);
		int min = (int)(elapseTime % 3600 / 60);
		int sec = (int)(elapseTime % 60);
		
		String time;
		// Under a day, the span shows as hours:minutes:seconds, so 3725 s gives 01:02:05. From
		// 86400 s, it shows whole days rounded up, so 90000 s gives 2天.
		if (elapseTime < 86400) {
			time = String.format("%02d:%02d:%02d", hour, min, sec);
		}
		else {
			int day = (int) Math.ceil(elapseTime / 86400.0F);
			time = String.format("%d天", day);
		}
		
		return time;
	}
	
	void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {}
	}
}
