/*
 * Shows a detail page and offers sharing from its bottom action. initData sets the title and
 * bottom text, shows the bottom text, hides the right button and refreshes with state 4. Tapping
 * the action builds a MyShareParam and hands it to ShareHelper with this screen as the share
 * result listener.
 */
package com.pelvano.park.ui.home;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.MyShareParam;
import com.pelvano.park.utils.ShareHelper;

import java.util.HashMap;

public class ActivityDetailUI extends BaseUI implements PlatformActionListener {
	@Override
	protected View onInitSuccessView() {
		return View.inflate(context, R.layout.activity_ui_detail, null);
	}

	@Override
	public void initData() {
		titleText.setText(resources.getString(R.string.activity_detail_title));
		bottomText.setText(resources.getString(R.string.page_share));
		bottomText.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// The state is set before refreshView so that the refresh draws the view for state 4.
		state = 4;
		refreshView();
	}

	@Override
	protected void onActionClick(View actionTarget) {
		// The title, content and both URLs are fixed literals, so every share sends the same data
		// whatever the page shows.
		MyShareParam param = new MyShareParam();
		param.title = "这是模拟分享数据的title";
		param.content = "这是模拟分享数据的content";
		param.imgUrl = "http://www.share-demo.example/";
		param.shareUrl = "http://www.share-demo.example/";
		ShareHelper.showShare(1, this, param, this);
	}

	/**
	 * The three share callbacks are empty, so success, error and cancel all leave the screen
	 * unchanged.
	 */
	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> hashMap) {

	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

	}

	@Override
	public void onCancel(Platform platform, int i) {

	}

}
