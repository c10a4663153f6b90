/*
 * Lets the user pick a vehicle brand and then a series. Brands fill a pinned-header list with a
 * letter bar, and series sit on page 1 of a ViewPager that starts hidden. initData and onRetry
 * send the same request. handleResponse passes replies with resCode 514 or 516 to
 * BrandJsonParseTask or SerieJsonParseTask on PoolManager's long pool. Results come back through
 * postBrands, which posts to the main handler, and through updateSeries. Listeners and runnables
 * get this activity and call its package-private members.
 */
package com.pelvano.park.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.BrandsAdapter;
import com.pelvano.park.adapter.SeriesAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_WBGetGlobalDataReq;
import com.pelvano.park.handler.msg.appbean.Series;
import com.pelvano.park.handler.msg.appbean.VehicleBrands;
import com.pelvano.park.pool.PoolManager;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.BladeView;
import com.pelvano.park.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 选择车辆(品牌)选择界面
 * 
 */
public class SelectCarByBrandUI extends BaseUI implements ViewPager.OnPageChangeListener {

	BrandsAdapter brandAdapter;// 适配器
	SeriesAdapter seriesAdapter;
	PinnedHeaderListView brandListView;
	PinnedHeaderListView seriesListView;
	BladeView letterBar; // 字母表
	ViewPager viewPager;
	/**
	 * brands and series are the lists handed to BrandsAdapter and SeriesAdapter, so they must be
	 * changed in place and followed by notifyDataSetChanged.
	 */
	List<VehicleBrands> brands = new ArrayList<VehicleBrands>();
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the activity, so the
	 * delayed pager runnables run there.
	 */
	Handler handler2 = new Handler(); // UI
	/**
	 * Page 0 is a blank View and page 1 is the series page; selecting page 0 hides the pager
	 * through onPageSelected.
	 */
	ArrayList<View> pageViews = new ArrayList<View>(); // viewpager视图
	View seriesPageView;
	List<Series> series = new ArrayList<Series>();// 所有车系
	VehicleBrands selectedBrand;// 所选车的品牌
	Series selectedSeries;// 所选的车型

	/**
	 * Created at field initialisation with this activity; they are attached to the lists in
	 * setupPager and setupBrandList.
	 */
	AdapterView.OnItemClickListener brandItemClickListener = new BrandItemClickListener(this);
	AdapterView.OnItemClickListener seriesItemClickListener = new SeriesItemClickListener(this);

	@Override
	protected View onInitSuccessView() {

		View view = View.inflate(context, R.layout.ui_select_car, null);
		brandListView = (PinnedHeaderListView) view.findViewById(R.id.brandListView);
		letterBar = (BladeView) view.findViewById(R.id.letterListView);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		 // The series page is inflated detached; MyPagerAdapter adds it to the pager only when
		 // page 1 is instantiated.
		 seriesPageView = View.inflate(this, R.layout.ui_select_seies, null);
		 pageViews.add(new View(this));
		 pageViews.add(seriesPageView);
		setupBrandList();
		setupPager();
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The event listener is registered before super.onCreate runs, so it is in place before
		// any base-class setup.
		EventDispatcher.getInstance().register(EventType.allEventFilter(), allEventListener);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		titleText.setText(resources.getString(R.string.select_car));
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		if (User.checkLogin(this, true))
			return;
		Msg_WBGetGlobalDataReq req = new Msg_WBGetGlobalDataReq();
		req.user_id = User.getLocalUser().uid;

		MsgParams params = MsgParams.getMsgParams(513, 80, JSON.toJSONString(req));
		state = 1;
		refreshView();
		Logger.debug("选择车辆选择 请求(品牌)：params =" + params);
		MessageSender2.getInstance().reqMessage(params);
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		// Repeats initData's login check and request, setting state 1 again before sending.
		if (User.checkLogin(this, true))
			return;
		Msg_WBGetGlobalDataReq req = new Msg_WBGetGlobalDataReq();
		req.user_id = User.getLocalUser().uid;

		MsgParams params = MsgParams.getMsgParams(513, 80, JSON.toJSONString(req));
		state = 1;
		refreshView();
		Logger.debug("选择车辆选择 请求(品牌)：params =" + params);
		MessageSender2.getInstance().reqMessage(params);
	}

	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// A missing payload or a non-zero errCode sets state 6, and no parse task is started.
		if (extra == null || extra.data == null || extra.errCode != 0) {
			state = 6;
			refreshView();
			return;
		}
		String json = (String) extra.data;
		switch (extra.resCode) {
		case 514:
			Logger.debug("选择车辆选择 响应(品牌)：json =" + json);
			// The JSON is parsed on a pool thread, not in this callback; the task receives this
			// activity and the raw string.
			PoolManager.getInstance().getLongPool().execute(new BrandJsonParseTask(this, json));
			break;
		case 516:
			Logger.debug("选择车辆选择 响应(车系例)：msg =" + json);
			PoolManager.getInstance().getLongPool().execute(new SerieJsonParseTask(this, json));
			break;
		}

	}

	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		super.handleMsgTimeout(extra);
		state = 2;
		refreshView();

	}

	// *************************************************
	// 初始化
	// *************************************************

	private void setupPager() {

		MyPagerAdapter pagerAdapter = new MyPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		// The pager stays GONE until showPager; setupPager must run after pageViews is filled in
		// onInitSuccessView.
		viewPager.setVisibility(View.GONE);

		// The series layout reuses the brandListView id, so the lookup is scoped to seriesPageView
		// to get its own list.
		seriesListView = (PinnedHeaderListView) seriesPageView.findViewById(R.id.brandListView);
		seriesAdapter = new SeriesAdapter(this, series);
		seriesListView.setAdapter(seriesAdapter);
		seriesListView.setOnScrollListener(seriesAdapter);
		/**
		 * 设置头部
		 */
		seriesListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.brand_item_header, seriesListView, false));
		seriesListView.setOnItemClickListener(seriesItemClickListener);

	}

	private void setupBrandList() {

		letterBar.setOnItemClickListener(new BrandLetterClickListener(this));
		brandAdapter = new BrandsAdapter(this, brands);
		brandListView.setAdapter(brandAdapter);
		brandListView.setOnScrollListener(brandAdapter);
		/**
		 * 设置头部
		 */
		brandListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.brand_item_header, brandListView, false));
		brandListView.setOnItemClickListener(brandItemClickListener);

	}

	void showPager() {
		viewPager.setVisibility(View.VISIBLE);
		// The pager is made visible first; PagerSwitchRunnable then runs on handler2 150 ms later.
		handler2.postDelayed(new PagerSwitchRunnable(this), 150);

	}

	/**
	 * 有个切换过程
	 */
	void hidePager() {
		// From page 1, setCurrentItem(0) fires onPageSelected(0), which calls hidePager again, so
		// PagerHideRunnable can be posted twice, each time 300 ms after its call.
		viewPager.setCurrentItem(0);
		handler2.postDelayed(new PagerHideRunnable(this), 300);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Page 0 is the blank placeholder, so swiping or switching back to it starts hiding the
		// pager.
		if (position == 0)
			hidePager();
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {

	}

	void postBrands(List<VehicleBrands> list) {
		// Posting to the main handler keeps the list update on the main thread, whichever thread
		// calls postBrands.
		AppContext.getMainHandler().post(new BrandListUpdateRunnable(this, list));
	}

	/**
	 * This method touches seriesAdapter directly, so it must run on the main thread. It copies
	 * every entry of list, then sorts the copy with SeriesLetterComparator.
	 */
	void updateSeries(List<Series> list) {

		series.clear();
		for (int i = 0; i < list.size(); i++) {
			Series mSeries = list.get(i);
			series.add(mSeries);
		}
		Collections.sort(series, new SeriesLetterComparator(this));
		seriesAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// While the series pager is showing, back closes the pager instead of leaving the screen.
		if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
			hidePager();
		} else
			exitFromLeft();
	}

	/**
	 * Serves a fixed list of views. instantiateItem adds views.get(position) to the container at
	 * index 0 and returns that same view, so isViewFromObject can compare identity.
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		public List<View> views;
		final SelectCarByBrandUI owner;

		public MyPagerAdapter(SelectCarByBrandUI owner, List<View> list) {
			this.owner = owner;
			views = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
