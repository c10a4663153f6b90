// Stand-in for ShareSDK's OnekeyShare: a platform-choice dialog; the chosen platform shares the content (nothing is sent), closing the dialog cancels.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	/**
	 * The real OnekeyShare lists the platforms set up for the app in its own share panel; this
	 * stub always offers just these four, in this order, in a plain list dialog.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME };

	private final Platform.ShareParams params = new Platform.ShareParams();
	private PlatformActionListener callback;
	private String comment;
	private String site;
	private String siteUrl;

	/** SSO sign-in is not used by the stand-in platforms anyway. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		new AlertDialog.Builder(context)
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(PLATFORMS[which]);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (callback != null) callback.onCancel(null, Platform.ACTION_SHARE);
					}
				})
				.show();
	}

	private void share(String name) {
		Platform p = ShareSDK.getPlatform(name);
		if (p == null) return;
		params.toMap().put("comment", comment);
		params.toMap().put("site", site);
		params.toMap().put("siteUrl", siteUrl);
		p.setPlatformActionListener(callback);
		p.share(params);
	}
}
