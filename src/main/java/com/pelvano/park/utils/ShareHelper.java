/*
 * Opens a share-platform chooser dialog and wires its choice to a ShareChooseListener that
 * performs the share. With a null context, param or listener, it only logs and returns.
 */
package com.pelvano.park.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvano.park.bean.MyShareParam;
import com.pelvano.park.view.ChoosePlatformDialog;

public class ShareHelper {
	/**
	 * This order defines what a chosen position means in ShareChooseListener.onChoose, so
	 * reordering changes which platform each position shares to.
	 */
	final static String[] PLATFORM_NAMES = 
			new String[]{WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, QQ.NAME};
	
	/**
	 * 整个分享过程主要分为下面三个步骤：<br>
	 * 1、显示出分享平台选择对话框<br>
	 * 2、定义用户点击选择某个分享平台后的按钮的监听器<br>
	 * 3、以上用户选择事件触发之后，就可以搭建分享并真实的跳转到分享页面了<br>
	 * 
	 * @param context 上下文，activity就行了
	 * @param platformActionListener 回调句柄
	 */
	public static void showShare(int pos, Context context, MyShareParam param,
								 PlatformActionListener platformActionListener) {
		if (context == null || param == null || platformActionListener == null) {
			Logger.debug("分享失败");
			return;
		}

		ChoosePlatformDialog choosePlatformDialog = new ChoosePlatformDialog(context);
		choosePlatformDialog.setDlgType(ChoosePlatformDialog.DlgType.share);
		choosePlatformDialog.setOnChooseListener(
				new ShareChooseListener(context, param, platformActionListener));
		choosePlatformDialog.show();
	}
}
