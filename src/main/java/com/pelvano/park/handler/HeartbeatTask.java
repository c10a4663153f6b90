/*
 * Sends heartbeats in a loop on a pool thread while the manager's running flag stays set and this
 * is the newest task. Each pass checks the local user, sends a heartbeat for its uid, then sleeps
 * one minute.
 */
package com.pelvano.park.handler;

import android.os.SystemClock;

import com.pelvano.park.bean.User;
import com.pelvano.park.utils.Logger;

class HeartbeatTask implements Runnable{
	final HeartbeatManager manager;
	private static volatile HeartbeatTask current;
	HeartbeatTask(HeartbeatManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.running = true;
		// When a newer task overwrites current, this loop exits at its next check.
		current = this;
		
		while (manager.running && current == this) {
			try {
				User user = User.getLocalUser();
				if (user==null || (User.getLocalUser().uid == 0)) {
					manager.running = false;
					Logger.debug("Heartbeat", "用户已退出登陆心跳已停止发送");
					continue;
				}
				MessageSender.sendHeartbeat(user.uid);
				Logger.debug("Heartbeat", "发送心跳...");
				SystemClock.sleep(60*1000);
				
			} catch (Exception e) {
				// 出现异常时停止发送，下次可重新启动
				manager.running = false;
				Logger.error("Heartbeat", "心跳发送异常，已停止");
				Logger.error("Heartbeat", e);
			}
		}
		
		if (!manager.running) {
			Logger.debug("Heartbeat", "心跳已停止发送");
		}
		
	}

}
