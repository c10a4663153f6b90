/*
 * Builds requests by serializing a small bean to JSON with fastjson, wrapping it in MsgParams and
 * passing it to MessageSender2 for sending.
 */
package com.pelvano.park.handler;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.OLMSG_HeartBeatReq;
import com.pelvano.park.handler.msg.appbean.OnlineOrOffline;

/**
 * 用于统一发送消息
 * */
public class MessageSender {
	
	/**用户上线或下线*/
	public static void onlineOrOffline(long uid, int state) {
		OnlineOrOffline data = new OnlineOrOffline();
		data.uid = uid;
		data.state = state;
		MsgParams params = MsgParams.getMsgParams(1, 96, JSON.toJSONString(data));
		MessageSender2.getInstance().reqMessage(params);
	};
	
	/**
	 * 发送心跳包
	 * */
	public static void sendHeartbeat(long uid) {
		OLMSG_HeartBeatReq data = new OLMSG_HeartBeatReq();
		data.uid = uid;
		// Follows the same path as onlineOrOffline; only the bean and the first getMsgParams
		// argument differ.
		MsgParams params = MsgParams.getMsgParams(5, 96, JSON.toJSONString(data));
		MessageSender2.getInstance().reqMessage(params);
		
	}
}
