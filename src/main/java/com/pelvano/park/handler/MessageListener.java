package com.pelvano.park.handler;

import com.pelvano.park.eventbus.EventExtra;

/**
 * 消息监听器，通过消息ID识别需要处理的消息
 * */
public interface MessageListener {
	/**
	 * 关注的消息ID
	 * */
	public int[] getMyAttentionRequestMsgId();
	
	/**
	 * 收到消息后，判断是否关注该消息
	 * */
	public boolean isMyAttentioned(int msgId);
	
	/**收到消息后，进行的处理*/
	public void onReceivedMsg(int msgId, EventExtra extra);
}
