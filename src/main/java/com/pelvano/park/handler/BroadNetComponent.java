/*
 * Middleware component that keeps its BroadNetHandler owner connected to one named service and
 * turns each received JSON message into a broadcast Intent. A successful connect stores the handle
 * in the static BroadNetHandler.activeHandle, which BroadNetHandler uses for all sending. A close
 * notification clears it again. Each received message is logged. Message ID 3 with status 0 gets
 * an immediate reply. The JSON, status and message ID then go into an EventExtra, together with
 * the caller's sequence number taken from owner.pendingSeqs. Sending in BroadNetHandler.reqMessage
 * and receiving here meet only through pendingSeqs and activeHandle.
 */
package com.pelvano.park.handler;

import android.content.Intent;
import android.os.Bundle;

import com.pelvano.park.bean.User;
import com.pelvano.park.constant.RuntimeFlags;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.service.MiddleWareService;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.Logger;

import em.EmComponent;
import em.EmHandle;
import em.EmJMessage;
import em.EmPeerError;

class BroadNetComponent extends EmComponent {
	final BroadNetHandler owner;
	
	public BroadNetComponent(BroadNetHandler owner, String name) { 
		super(name, "");
		this.owner = owner;
		Logger.d("BroadNetHandler", "PsComponent");
	}
	
	@Override
	protected void DoActive(boolean reason) {
		Logger.i("BroadNetHandler", "DoActive");
		AsynConnectRsReq("esb.rs.com.access_front.app", 30);
	}

	@Override
	protected void DoDeactive() {
		Logger.i("BroadNetHandler", "DoDeactive");
		CancelRegisterRs("esb.rs.com.access_front.app");
	}

	@Override
	protected void DoConnectRsRsp(EmPeerError err, String rsName, EmHandle handle) {
		// On failure, this marks the owner disconnected and immediately reissues the connect
		// request, so attempts repeat until one succeeds.
		if(!err.IsOK()) { 
			Logger.e("BroadNetHandler", "DoConnectRsRsp, failure, service:"+
					rsName+"err:"+err.toString());
			owner.setConnected(false);
			// These toasts appear only while RuntimeFlags.forceUpdating is set.
			if (RuntimeFlags.forceUpdating) {
				ToastUtil.getToastUtilInstance().show(
						owner.context, "DoConnectRsRsp  中间件正在重新连接，请稍后");
			}
			AsynConnectRsReq("esb.rs.com.access_front.app", 30);
			return;
		}		
		Logger.i("BroadNetHandler", String.format("DoConnectRsRsp success, service: %s, url: %s", 
				rsName, handle.GetPeerUrl(false)));
		// From here on, reqMessage and sendResponse can send, since both require activeHandle to
		// be non-null.
		BroadNetHandler.activeHandle = handle;
		owner.setConnected(true);	//唯一设置为true的地方
		if (RuntimeFlags.forceUpdating) {
			ToastUtil.getToastUtilInstance().show(
					owner.context, "DoConnectRsRsp  中间件重新连接成功");
		}
		// A missing local user, or one with uid 0, skips the online report.
		if(User.getLocalUser() != null && User.getLocalUser().uid != 0){
			MessageSender.onlineOrOffline(User.getLocalUser().uid, 2);
		}
	}

	@Override
	protected void DoAcceptRs(EmPeerError error, EmHandle handle) {
	}

	@Override
	protected void DoCloseNotify(EmPeerError error, EmHandle handle) {
		Logger.e("BroadNetHandler", "DoClose, error, service:"+ handle.GetRsName() + error.toString());
		BroadNetHandler.activeHandle = null;
		owner.setConnected(false);
		if (RuntimeFlags.forceUpdating) {
			ToastUtil.getToastUtilInstance().show(
					owner.context, "DoCloseNotify  中间件连接断开");
		} 
		// The heartbeat is stopped only when a local user with a non-zero uid exists.
		if(User.getLocalUser() != null && User.getLocalUser().uid != 0){
			HeartbeatManager.getInstance().stopSendHeartbeat();
		}
	}

	@Override
	protected void DoRecvJMessage(EmJMessage msgPtr, EmHandle handle) {
		Logger.d("BroadNetHandler", " DoRecvJMessage");
		Logger.i("MyTest", "DoRecvJMessage  ");
		// Messages whose JSON string exceeds 3072 characters are logged at error level; shorter
		// ones at debug level.
		int len = msgPtr.GetJsonStr().length();
		if(len > 3072){
			Logger.e("BroadNetHandler", String.format("[0x%04X]收到 %d 字节", msgPtr.GetMessageID(), len));
		}else{
			Logger.d("BroadNetHandler", String.format("[0x%04X]收到 %d 字节", msgPtr.GetMessageID(), len));
		}
		Logger.d("BroadNetHandler", msgPtr.GetJsonStr());
		// A non-zero status makes the full dump an error-level log line.
		if (msgPtr.GetStatus() == 0)
			Logger.d("BroadNetHandler", String.format("[0x%04X], DoRecvYfcMessage, "
					+ "Seq: %d, Status: 0x%08X, json: %s", msgPtr.GetMessageID(), 
					msgPtr.GetSeq(), msgPtr.GetStatus(), msgPtr.GetJsonStr())); 
		else
			Logger.e("BroadNetHandler", String.format("[0x%04X], DoRecvYfcMessage, "
					+ "Seq: %d, Status: 0x%08X, json: %s", msgPtr.GetMessageID(), 
					msgPtr.GetSeq(), msgPtr.GetStatus(), msgPtr.GetJsonStr()));		
		// TLV 0 is read by tag 1 and the others by index. A missing TLV logs an empty string.
		for (int i = 0; i < msgPtr.GetTlvCount(); i++) {
			byte[] data = null;
			if (i == 0)
				data = msgPtr.GetTlvByTag(1); 
			else {
				EmJMessage.JMsgTlv pTlv = msgPtr.GetTlvByIndex(i);
				if( pTlv != null )
					data = pTlv.Content;
			}
			String content = data != null ? new String(data) : "";
			Logger.e("BroadNetHandler", "DoRecvYfcMessage, tlv field:"+content); 
		}	
		
		/**
		 * 
		 * 收到广播消息
		 */
		int wMsgID = msgPtr.GetMessageID();
		String json = msgPtr.GetJsonStr();
		int errCode = msgPtr.GetStatus();
		
		Logger.d("BroadNetHandler", "message id :" + wMsgID + " message  :" + json);
		Logger.d("MyTest", "BroadNetHandler    message id :" + wMsgID + " message  :" + json);
		
		// A reply goes out only when the status is 0. Any exception from sendResponse is logged,
		// so the broadcast below still happens for this message.
		if (wMsgID == 3) {// 下线推送
			Logger.d("BroadNetHandler", "下线推送");
			if (errCode != 0) {
				Logger.e("Heartbeat", "下线推送msgPtr.GetStatus() != 0");
			} else {
				// 发送响应
				try {
					BroadNetHandler.sendResponse(4, 96,"", msgPtr);
				} catch (Exception e) {
					Logger.e("BroadNetHandler", "json parser Exception ");
					Logger.e("BroadNetHandler", e);
					e.printStackTrace();
				}
			}
		}
		
		// Built for every received message, including ID 3. data holds the JSON String, which
		// keeps the Serializable extra serializable in the Bundle.
		EventExtra extraData = new EventExtra();
		extraData.data = json;
		extraData.errCode = msgPtr.GetStatus();
		extraData.resCode = msgPtr.GetMessageID();
		// When the message's seq was stored by reqMessage, its caller seq is taken and the entry
		// removed; otherwise 0 is used. For example, with {7→42}, seq 7 yields mySeq 42 and
		// empties the entry, while seq 9 yields 0.
		long seq = owner.pendingSeqs.containsKey(msgPtr.GetSeq()) ? owner.pendingSeqs.remove(msgPtr.GetSeq()) : 0;
		extraData.mySeq = seq;
		Logger.d("BroadNetHandler", "extraData "+ extraData);
		Intent intent = new Intent(MiddleWareService.reqDataAction);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MiddleWareService.extraDataKey, extraData);
		intent.putExtras(bundle);
		// setAction replaces the action given to the constructor, so receivers see rspDataAction.
		intent.setAction(MiddleWareService.rspDataAction);
		owner.context.sendBroadcast(intent);
	}

	@Override
	protected void DoFtsProcessNotify(int dwTaskID, int dwProcSize,
			int dwTotalSize, int dwSpeed) {
		Logger.d("BroadNetHandler", String.format("DoFtsProcessNotify, dwTaskID: %d, "
					+ "dwProcSize: %d, dwTotalSize: %d, dwSpeed: %d", 
					dwTaskID, dwProcSize, dwTotalSize, dwSpeed));
	}

	@Override 
	protected void DoFtsFinishNotify(int dwTaskID, int iErrCode,
			int dwTotalSize, int iState, String sUrl) {		
		Logger.d("BroadNetHandler", String.format("DoFtsFinishNotify, dwTaskID: 0x%04X, iErrCode: %d, "
				+ "dwTotalSize: %d, iState: 0x%08X, sUrl: %s", dwTaskID, iErrCode, 
						dwTotalSize, iState, sUrl));
	}
}
