package com.pelvano.park.handler;

import com.pelvano.park.bean.User;
import com.pelvano.park.pool.PoolManager;

/**
 * 此类用于发送心跳包的，每60秒发送一次
 * 
 * 请调用此类中的 
 * startSendHeartbeat() -- 开始发送 
 * @see #startSendHeartbeat() 
 * stopSendHeartbeat() -- 停止发送心跳包
 * @see #stopSendHeartbeat()
 * */
public class HeartbeatManager {
	/**
	 * Set to true by startSendHeartbeat when it submits HeartbeatTask, and by the task once it runs
	 * on the pool thread. Cleared by the task when its loop ends, or by stopSendHeartbeat.
	 */
	volatile boolean running = false;
	private Runnable heartbeatTask = null;
	
	HeartbeatManager(){
		
	}
	
	public static HeartbeatManager getInstance() {
		return HeartbeatManagerHolder.instance;
	}
	
	/**
	 * 开始发送，登录成功后便可调用此接口
	 * */
	public synchronized void startSendHeartbeat(){
		if (running) {
			return;
		}

		// No task starts unless a local user with a non-zero uid exists, so a call before login
		// does nothing.
		User user = User.getLocalUser();
		if (user != null && user.uid != 0) {
			if (heartbeatTask != null) {
				heartbeatTask = null;
				running = false;
			}
			heartbeatTask = new HeartbeatTask(HeartbeatManager.this);
			running = true;
			PoolManager.getInstance().getLongPool().execute(heartbeatTask);

		}
		
	}
	
	/**
	 * 停止发送心跳包
	 * */
	public synchronized void stopSendHeartbeat(){
		// Only clears the flag. The task notices on its next loop check, which can be up to 60
		// seconds later because it sleeps between sends.
		running = false;
		if (heartbeatTask != null) {
			heartbeatTask = null;
		}
	}
}
