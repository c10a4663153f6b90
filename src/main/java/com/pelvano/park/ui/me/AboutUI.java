/*
 * About screen. It shows the app version and opens agreement and license pages in a WebView. It
 * can also start a ShareSDK one-click share or follow an account on Sina Weibo. Share callbacks go
 * to ShareCompleteListener. Follow results return to this activity through the
 * PlatformActionListener methods, which report them as toasts.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.ui.WebViewActivity;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SystemInfo;
import com.pelvano.park.utils.ToastUtil;

import java.util.HashMap;

/**
 * 
 * 关于我们<br/>
 *
 */
public class AboutUI extends BaseUI implements PlatformActionListener {
  String logTag=getClass().getSimpleName();
	@Override
	protected View onInitSuccessView() {
		// Registers this activity as the click listener for the four buttons, so that every tap is
		// routed through onClick.
		View view = View.inflate(context, R.layout.ui_about, null);
		view.findViewById(R.id.weibo_button).setOnClickListener(this);
		view.findViewById(R.id.recommend_button).setOnClickListener(this);
		view.findViewById(R.id.contract_tv).setOnClickListener(this);
		view.findViewById(R.id.buy_tv).setOnClickListener(this);
		TextView version_tv = (TextView) view.findViewById(R.id.version_tv);
		version_tv.setText("Version "+SystemInfo.getAppVersionName());
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		titleText.setText(resources.getString(R.string.about_text));
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		// Sets the base screen state before refreshView redraws the screen.
		state = 4;
		refreshView();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and only then does the switch act on the view
		// id.
		super.onClick(v);
		switch (v.getId()) {
		// The back button here opens the app's market page.
		case R.id.back_button:
			openMarketPage();
			break;
		case R.id.weibo_button: //分享
			shareApp();
			break;
		case R.id.recommend_button: //推荐
			followWeibo();
			break;
		case R.id.buy_tv://购买协议
			startActivity(WebViewActivity.getStartActIntent(this,
					"http://html.app.xingbo.example/api/V1/Public/Agreement",
					null, false));
			break;
		case R.id.contract_tv:
			startActivity(WebViewActivity.getStartActIntent(this,
					"http://html.app.xingbo.example/api/V1/Public/License",
					null, false));
			break;
		default:
			break;
		}
	}

	// 一键分享
	private void shareApp() {
		// ShareSDK is initialised before any share object is built.
		ShareSDK.initSDK(this);
		 
		// 在自动授权时禁用SSO方式
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		
		// 标题
		oks.setTitle("星泊，停车从未如此简单！");
		// 标题链接
		oks.setTitleUrl("http://www.xingbo.example");
		// 分享文本
		oks.setText("星泊是一个全新的互联网+物联网公司，我们围绕用户的需求持续创新，通过整合优秀的合作伙伴资源，深耕汽车服务领域，打造一流行车服务体系，在国内智能停车领域构筑了强有力的竞争优势。");
		// 图片地址
		oks.setImageUrl("http://www.xingbo.example/wp-content/uploads/2015/06/logo2.png");
		// 链接
		oks.setUrl("http://www.xingbo.example");
		// 评论
		oks.setComment("我是测试评论文本");
		// 站点名称
		oks.setSite("星泊");
		// 站点地址
		oks.setSiteUrl("http://www.xingbo.example");
		// 启动分享GUI
		oks.setCallback(new ShareCompleteListener(this));
		oks.show(this);
	}

	@Override
	protected void handleResponse(EventExtra data1) {
		super.handleResponse(data1);
		// A response counts as successful only when data is non-null and errCode is 0, and the
		// data is then cast to String. A failure with resCode 564 is only logged. Any other
		// failure, including a null event, sets state 2 and refreshes the view.
		if (data1 != null && data1.data != null && data1.errCode == 0) {
			String res = (String) data1.data;
			Logger.debug("返回的json：" + res);
			switch (data1.resCode) {
			case 0:
				break;
			}
		} else {
			if (data1 != null && data1.resCode == 564) {
				Logger.debug("分享失败");
			} else {
				state = 2;
				refreshView();
			}
		}

	}

	
	/** 
	 * 跳转市场应用详情页
	 */
	void openMarketPage(){
		try {
			// If no app handles the market URI, startActivity throws, and the exception is caught
			// and logged.
			Uri uri = Uri.parse("market://details?id=com.pelvano.park");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	
	// 关注微博
	private void followWeibo() {
		ShareSDK.initSDK(this);
		
		// In debug mode a hint toast is shown instead of contacting Sina Weibo.
		if(BaseApplication.debugMode){
			ToastUtil.getToastUtilInstance().show(this, resources.getString(R.string.debug_mode_follow_weibo_hint));
		}else{
			Platform act = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			
			// The listener must be set before followFriend, so that the result reaches onComplete,
			// onError or onCancel.
			act.setPlatformActionListener(this); // 设置事件回调
			act.followFriend("星泊");
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtil.getToastUtilInstance().show(this, "已取消");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// A successful follow also sets debugMode to true, so later taps on the follow button only
		// show the hint.
		if (action == 6) {  // 关注
			ToastUtil.getToastUtilInstance().show(this, "关注成功");
			BaseApplication.debugMode=true;
		} else if (action == 9) { // 分享
			ToastUtil.getToastUtilInstance().show(this, "分享成功");
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == 6) {  // 关注
			ToastUtil.getToastUtilInstance().show(this, "关注失败");
		} else if (action == 9) { // 分享
			ToastUtil.getToastUtilInstance().show(this, "分享失败");
		}
		// After the toast the stack trace is printed, whatever the action was.
		t.printStackTrace();
	}

}
