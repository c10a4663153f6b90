/*
 * Handles broadcasts from the JPush SDK by dispatching on the intent action. A new registration id
 * is saved to SharedPrefs. A custom message is parsed into JpushExtras and either opened at once,
 * when PackageUtil reports the app as current, or shown as a notification. The other known actions
 * are only logged. Any exception during handling is caught at the end, and the raw extra and
 * message strings are written to BuglyLog.
 */
package com.pelvano.park.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pelvano.park.handler.msg.push.JpushExtras;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.PackageUtil;
import com.pelvano.park.utils.SharedPrefs;

public class MyJPushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Declared outside the try so the catch block can log whatever extra and message were read
		// before the failure.
		String extras = null;
        String message = null;
		try {
            Bundle bundle = intent.getExtras();
            // bundleToString runs before the action check, so an intent without extras fails here
            // and goes straight to the catch block.
            Logger.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Logger.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

				SharedPrefs.save("push id", regId);
				// setPushId is empty, so saving the id is the only effect of a new registration.
				setPushId();
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				Logger.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: extra=" + extras);
				Logger.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: message=" + message);
                JpushExtras jpushExtras ;
                // The extra JSON is tried first. If parsing it throws, the message body is parsed
                // instead, and an empty message leaves jpushExtras null.
                try {
                    jpushExtras = JSON.parseObject(extras, JpushExtras.class);
                }catch (Exception e){
                    Logger.e("JPush","push bean parser exception");
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(message)) {
                        jpushExtras = JSON.parseObject(message,JpushExtras.class);
                    }else {
                        jpushExtras = null;
                    }
                }

                // app 当前逻辑判定。是否位于前台。位于前台则直接跳转
				if (PackageUtil.isCurPackage()) {
                    jpushExtras.jump(AppContext.getContext());
                } else {
                    jpushExtras.notity(AppContext.getContext());
                }
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Logger.d("JPush", "[MyReceiver] 接收到推送下来的通知");
				// The id is read only for logging, and nothing else is done for this action.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Logger.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Logger.d("JPush", "[MyReceiver] 用户点击打开了通知");
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				Logger.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Logger.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
            // The raw strings are recorded so a parse or dispatch failure can be traced back to
            // the payload that caused it.
            BuglyLog.e("JPush",String.format("jpush extra: [%s], message: [%s]",extras,message));

			Logger.e("JPush",e, true);
		}
	}

    public static void setPushId() {
    }
	// 把所有的 intent extra 数据拼成字符串
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
