/*
 * Wraps a ThreadPoolExecutor that is built on the first execute and rebuilt whenever it has been
 * shut down. Tasks go through execute, which makes sure a live executor exists. remove drops a
 * task that is still waiting in the queue and does nothing before the first execute.
 */
package com.pelvano.park.pool;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池懒人类
 * 只需要知道核心容量、最大容量、持活时间
 *
 */
public class LazyThreadPool {
	private final int corePoolSize;
	private final int maximumPoolSize;
	private final long keepAliveTime;
	
	private ThreadPoolExecutor executor;
	
	public LazyThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
		super();
		this.corePoolSize = corePoolSize;
		this.maximumPoolSize = maximumPoolSize;
		this.keepAliveTime = keepAliveTime;
	}
	
	/**
	 * 从等待队列中删除任务
	 */
	public void remove(Runnable runnable){
		if(runnable==null||executor==null)return;
		// Only queued tasks can be removed; a task that is already running is unaffected.
		executor.getQueue().remove(runnable);
	}
	
	/**
	 * 执行指定任务
	 */
	public void execute(Runnable runnable){
		if(runnable==null)return;
		ensureExecutor();
		executor.execute(runnable);
	}
	
	/**
	 * 确保线程池对象不为空，且处于未关闭状态，否则重新创建线程池
	 */
	private void ensureExecutor(){
		if(executor==null||executor.isShutdown()){
			TimeUnit unit = TimeUnit.MILLISECONDS;
			// The queue is unbounded, so the pool never grows past corePoolSize and
			// maximumPoolSize has no effect; keepAliveTime is read in milliseconds.
			LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
			ThreadPoolExecutor.DiscardPolicy handler = new ThreadPoolExecutor.DiscardPolicy();
			ThreadFactory threadFactory = Executors.defaultThreadFactory();
			executor = new ThreadPoolExecutor(corePoolSize, 
					 maximumPoolSize, 
					 keepAliveTime, 
					 unit, 
					 workQueue, 
					 threadFactory,
					 handler);
		}
	}
}
