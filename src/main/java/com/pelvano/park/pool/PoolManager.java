/*
 * Lazily created singleton holding three independent pools, for long tasks, downloads and
 * payments. Each pool has three core threads, three maximum threads and a zero keep-alive.
 */
package com.pelvano.park.pool;

/**
 * 线程池管理单例
 * @see LazyThreadPool
 *
 */
public class PoolManager {

	private static PoolManager instance = null;
	
	private LazyThreadPool longPool;//长任务线程池
	private LazyThreadPool downloadPool;//下载线程池
	private LazyThreadPool payPool;//支付线程池
	
	/**
	 * Double-checked creation, so that only one instance is built when first calls race.
	 */
	public static PoolManager getInstance(){
		if(instance==null){
			synchronized (PoolManager.class) {
				if(instance==null){
					instance = new PoolManager();
				}
			}
		}
		return instance;
	}
	
	private PoolManager(){
		longPool = new LazyThreadPool(3, 3, 0);
		downloadPool=new LazyThreadPool(3, 3, 0);
		payPool=new LazyThreadPool(3, 3, 0);
	}

	public LazyThreadPool getDownloadPool() {
		return downloadPool;
	}

	public LazyThreadPool getLongPool() {
		return longPool;
	}
	public LazyThreadPool getPayPool() {
		return payPool;
	}
}
