// Stand-in for ShareSDK's ShareSDK: start-up and the platforms by name (QQ, SinaWeibo, Wechat, WechatMoments).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/** Nothing to set up: the stand-in platforms need no keys or connection. */
	public static void initSDK(Context context) {
	}

	/** A new platform object for the name, or null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) return new QQ();
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
		if (Wechat.NAME.equals(name)) return new Wechat();
		if (WechatMoments.NAME.equals(name)) return new WechatMoments();
		return null;
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}
}
