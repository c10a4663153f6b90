/*
 * Owns the app's middleware link. The constructor loads the native library and starts the
 * launcher. init then creates the BroadNetComponent that connects and receives. reqMessage builds
 * a JSON message, allocates its sequence number and sends it over the static activeHandle that the
 * component sets and clears. pendingSeqs maps each sent message's allocated seq to the caller's
 * mySeq, so BroadNetComponent can attach it to the matching reply. The constructor must run before
 * init, and nothing is sent until a connection has succeeded.
 */
package com.pelvano.park.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.storage.ResourceInstaller;
import com.pelvano.park.utils.Logger;

import em.EmComponent;
import em.EmHandle;
import em.EmJMessage;
import em.EmLauncher;

import java.util.HashMap;
import java.util.Map;

import nativelib.NativeLibraryLoader;

public class BroadNetHandler {	
	/**
	 * Static, so it is shared by every instance. Only BroadNetComponent assigns it, on connect
	 * success and on close.
	 */
	static EmHandle activeHandle = null;
	private EmComponent component = null;
	private byte[] lock = new byte[0];
	private boolean connected = false;	
	Context context;
	/**
	 * An entry is added per request and removed when its reply arrives or when sending is skipped.
	 * Replies without an entry get mySeq 0.
	 */
	Map<Integer, Long> pendingSeqs = new HashMap<Integer, Long>();
	
	/**
	 * Called from the component's connection callbacks; writes go through lock.
	 */
	void setConnected(boolean connected) {
		synchronized (lock) {
			this.connected = connected;
		}
	}
	
	public BroadNetHandler(Context context) {
		this.context = context;
		initLauncher(context);
	}
	
	public void reqMessage(MsgParams p) {
		Logger.i("BroadNetHandler", String.format(
				"[0x%04X], reqMessage, json: %s, cache: %b", p.wMsgID, p.json, p.needCache())); 	 
		Logger.i("MyTest", "BroadNetHandler  "+String.format(
				"[0x%04X], reqMessage, json: %s, cache: %b", p.wMsgID, p.json, p.needCache())); 	 

		
		// An empty or null json leaves the message without a JSON string.
		EmJMessage msgPtr = new EmJMessage(p.wMsgID, p.wDstID, 0);
		if (!TextUtils.isEmpty(p.json))
			msgPtr.SetJsonStr(p.json); 
		// Must run before GetSeq below, which returns the seq allocated here.
		msgPtr.AllocSeq();
		
		// register pending request
		pendingSeqs.put(msgPtr.GetSeq(), p.mySeq);
		
		Logger.d("BroadNetHandler", "---JSON "+msgPtr.GetJsonStr());
		// The full serialized message is built only for logging.
		String msg = msgPtr.GetMsgStr();
		Logger.d("BroadNetHandler", "reqMsg, len: " + msg.length() + ", msg:" + msg);
		Log.i("Msg", "reqMsg, len: " + msg.length() + ", msg:" + msg);
		
		Logger.d("BroadNetHandler", "svcHandleStatic ="+activeHandle);

		// With no active handle nothing is sent, and the seq is dropped from pendingSeqs.
		if (activeHandle != null && activeHandle.IsActive())
			activeHandle.AsynSendJMessage(msgPtr);
		else {
			pendingSeqs.remove(msgPtr.GetSeq());
			Logger.e("BroadNetHandler", "reqMessage, no active handle, message not sent");
		}
		Logger.d("BroadNetHandler", "***reqMessage  ok");
		Logger.i("MyTest", "BroadNetHandler  ok");
	}
	
	/**
	 * Sends whenever activeHandle is non-null. Otherwise the response is dropped without any log
	 * entry.
	 */
	static void sendResponse(int wMsgID, int wDstID, String json, EmJMessage reqMsgPtr) {
		EmJMessage msgPtr = new EmJMessage(wMsgID, wDstID, 0);
		msgPtr.SetJsonStr(json);
		msgPtr.SetReqMsg(reqMsgPtr);
		msgPtr.SetStatus(0);
		Logger.i("BroadNetHandler", String.format(
				"[0x%04X], rspMessage, json: %s, msg: %s", wMsgID, json, msgPtr.GetMsgStr())); 
		if (activeHandle != null)
			activeHandle.AsynSendJMessage(msgPtr);
	}
	
	/**
	 * Must follow construction, which has already started the launcher this component attaches to.
	 */
	public void init() {
		component = new BroadNetComponent(this, "android_gate_controller");
	}
	
	/**
	 * Resource check, native library load, then launcher Init with directories under the app data
	 * dir. If Init fails, the method logs and returns before RunWithNewThread, so the launcher is
	 * never started.
	 */
	private static void initLauncher(Context context) { 
		String libPath = context.getFilesDir().getParent()+"/lib/libem_jni_interface.so";
		Logger.i("BroadNetHandler", "libPath"+libPath);
		Logger.i("BroadNetHandler", "dataDir"+context.getApplicationInfo().dataDir);
		ResourceInstaller.getInstance(context).checkAdapterResources();
		NativeLibraryLoader.loadLibrary(context, "em_jni_interface");
		Logger.i("BroadNetHandler", "YfcLauncher, setYfcPath"); 
		EmLauncher launcher = EmLauncher.Instance();
		Logger.i("BroadNetHandler", "YfcLauncher, YfcLauncher.Instance");
		String yfcPath = context.getApplicationInfo().dataDir+"/yfc_data";
		if (!launcher.Init(yfcPath+"/bin", "/sdcard/yimi/log", yfcPath+"/config", 
				yfcPath+"/bundles", yfcPath+"/template")) {
			Logger.e("BroadNetHandler", "CProgram.main, YfcLauncher.Init failure");
			return;
		}
		Logger.i("BroadNetHandler", "Launcher init OK"); 		
		Logger.i("BroadNetHandler", "RegisterComponent");
		launcher.RunWithNewThread();
		Logger.i("BroadNetHandler", "init OK");
	}
}
