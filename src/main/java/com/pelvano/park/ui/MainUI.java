/*
 * Hosts the app's four main tabs (HomeController, OrderTab, MiCardTab, MeTab) in a
 * NoScrollViewPager that a RadioGroup switches. onCheckedChanged maps the checked button to a tab
 * index, moves the pager, resumes that tab and pauses the previous one. The activity's own
 * onResume and onPause forward to the current tab. Lifecycle steps are also posted through
 * EventDispatcher and reported to TrafficStatsUtil. onActivityResult drives the photo flow: camera
 * and gallery results go to PhotoUtils.doCrop, and a crop result is posted as crop_photo.
 */
package com.pelvano.park.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.pelvano.park.R;
import com.pelvano.park.adapter.ContentPagerAdapter;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.analytics.TrafficStatsUtil;
import com.pelvano.park.tab.BaseTab;
import com.pelvano.park.tab.HomeController;
import com.pelvano.park.tab.MeTab;
import com.pelvano.park.tab.MiCardTab;
import com.pelvano.park.tab.OrderTab;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.PhotoUtils;
import com.pelvano.park.view.FixedDurationScroller;
import com.pelvano.park.view.LazyViewPager;
import com.pelvano.park.view.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用主界面
 * 
 */
public class MainUI extends SuperBaseUI implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Points at the live MainUI from onCreate until onDestroy sets it back to null.
	 */
	public static Activity instance;

	/** 资源组 */
	private RadioGroup tabGroup;
	private List<BaseTab> tabs;
	private NoScrollViewPager viewPager;

	boolean firstResume = true;
	private android.content.BroadcastReceiver receiver;

	private String contentTag = "tag_content";// 内容框
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Stays -1 until initTabs checks R.id.home, which sets it to 0 before any onResume runs.
	 */
	private int currentTab = -1;// 当前页
	/**
	 * -1 marks the first selection, in which every other tab is paused instead of only the
	 * previous one.
	 */
	private int previousTab = -1;// 上一次选中的tab
	private long lastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main);
		instance = this;
		Logger.debug("main ui :onCreate <--");

		TrafficStatsUtil.onFirst();
		TrafficStatsUtil.onCreate(getClass().getName());

		viewPager = (NoScrollViewPager) findViewById(R.id.main_viewPager);
		// Needs viewPager to be found first. Reflection writes a FixedDurationScroller into
		// LazyViewPager's field "j" on this pager.
		hookScroller();
		tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
		initTabs();
	}

	protected void initTabs() {
		if (tabs == null) {
			tabs = new ArrayList<BaseTab>();
		}
		tabs.add(new HomeController(this));
		tabs.add(new OrderTab(this));
		tabs.add(new MiCardTab(this));
		tabs.add(new MeTab(this));
		// 刷新adapter
		viewPager.setAdapter(new ContentPagerAdapter(tabs, this));
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(R.id.home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.home:
			currentTab = 0;
			break;
		case R.id.doc:
			currentTab = 1;
			break;
		case R.id.switch_jingling:
			currentTab = 2;
			break;
		case R.id.i:
			currentTab = 3;
			break;

		default:
			break;
		}
		// An id outside the four cases leaves currentTab unchanged.
		viewPager.setCurrentItem(currentTab);
		tabs.get(currentTab).onResume();
		// For example, the first call with home gives currentTab 0, resumes tab 0 and pauses tabs
		// 1, 2 and 3. A later switch to R.id.i resumes tab 3 and pauses only tab 0.
		if (previousTab < 0) {// 首次启动
			for (int i = 0; i < tabs.size(); i++) {
				if (i != currentTab) {
					tabs.get(i).onPause();
				}
			}
		} else {
			tabs.get(previousTab).onPause();
		}
		previousTab = currentTab;
	}
	
	// 通过反射替换 LazyViewPager 的滚动器
	private void hookScroller() {
		try {
			// Each reflection failure is only printed, and the pager keeps the scroller it already
			// has.
			Field field = LazyViewPager.class.getDeclaredField("j");
			field.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
			field.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/************************************************** 生命同步分发 *****************************************************************************/

	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug("main ui :onStart ");
		EventDispatcher.getInstance().post(EventType.main_onstart);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("life", "onResume");
		tabs.get(currentTab).onResume();// 激活当前选中的页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("life", "onPause");
		TrafficStatsUtil.onPause(getClass().getName());
		tabs.get(currentTab).onPause();// 将当前选择的页面置为暂停。
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug("main ui :onStop ");
		EventDispatcher.getInstance().post(EventType.main_onstop);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("main ui :onDestroy");
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		EventDispatcher.getInstance().post(EventType.main_ui_ondestory);
		super.onDestroy();
		// Runs after super.onDestroy and pairs with TrafficStatsUtil.onFirst in onCreate.
		TrafficStatsUtil.onLast();
		instance = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 拍照获取图片
				PhotoUtils.doCrop(this, BaseApplication.launchUri);
				break;
			case 3:
				// Gallery result: the picked Uri is stored in BaseApplication.launchUri before
				// cropping, whereas case 1 crops the Uri already held there.
				BaseApplication.launchUri = data.getData();
				PhotoUtils.doCrop(this, BaseApplication.launchUri);
				break;
			case 2:// 裁剪图片返回
				if (data != null) {
					// The crop's extras Bundle is posted as EventExtra.data under crop_photo. A
					// null result intent posts nothing.
					Bundle bitmap = data.getExtras();
					EventExtra e = new EventExtra();
					e.data = bitmap;
					EventDispatcher.getInstance().post(EventType.crop_photo, e);
				}
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定要退出吗？");
		// The negative button is labelled confirm and runs LogoutClickListener; the positive one
		// is labelled cancel and only closes the dialog.
		builder.setNegativeButton("确定", new LogoutClickListener(this));
		builder.setPositiveButton("取消", null);
		builder.show();
	}
}
