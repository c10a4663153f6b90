/*
 * Shows one parking lot's details from the Parks object passed under PARK_KEY in the launching
 * intent. onInitSuccessView binds the views and sends a park-info request, and the reply comes
 * back to handleResponse as code 532. showParkInfo then fills the text fields, the occupancy bar,
 * the picture pager and the two fee pages. Fee strategies are split by vehicle_card_type into an
 * order list and a card list, and each list is regrouped by day_type. selectTab keeps the two
 * tabs, the reserve button and the fee pager in step through the shared selectedTab, and
 * goToPayOrApply reads selectedTab to choose the next screen.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.GuideAdapter;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.Pictures;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.fee.ui.FeeRuleView;
import com.pelvano.park.fee.ui.FeeStrategyView;
import com.pelvano.park.fee.ui.ScheduleItemView;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.FeeStrategy;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkInfoRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkInfoReq;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.helper.ImageLoaderHelper;
import com.pelvano.park.ui.micard.SelectCardTypeUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.view.WarpContentHeightViewPager;
import com.pelvano.park.view.pullrefreshscrollview.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 停车场详情界面
 */
public class ParkingDetailUI extends BaseUI implements OnPageChangeListener {

	/**
	 * Pull-to-refresh container whose listener gets this activity; handleResponse posts a
	 * refresh-done task to the main handler for every response, successful or not.
	 */
	PullToRefreshScrollView refreshScrollView;
	
	private Button reserveButton; // 预约提交
	
	private ViewPager picturePager; // 停车场图片
	private TextView totalSpaceView; // 车位总数：
	private TextView leftSpaceView; // 剩余车位数：
	private TextView addressView; // 地址
	private ProgressBar progressBar;
	private TextView orderTab; // 在线订单 tab
	private TextView miCardTab; // 米卡 tab
	
	/**
	 * -1 means no tab has been chosen yet, so the first selectTab call always applies its styling;
	 * 0 is the order tab and page, 1 the card tab and page.
	 */
	int selectedTab = -1; // 在当前显示的 tab
	
	private WarpContentHeightViewPager feePager; // 费用详情 
	/**
	 * Fee pages: index 0 holds the order strategies and index 1 the card strategies, matching the
	 * tab indices that selectTab uses.
	 */
	List<ScheduleItemView> feeItems = new ArrayList<ScheduleItemView>(); // 费用详情 item list
	private ParkDetailPagerAdapter feePagerAdapter;
	
	/**
	 * Filled by applyFeeStrategies from strategies whose vehicle_card_type is 3.
	 */
	private List<FeeStrategy> orderFeeStrategies = new ArrayList<FeeStrategy>(); // 在线订单 的计费策略
	/**
	 * Filled by applyFeeStrategies from strategies whose vehicle_card_type is 2.
	 */
	private List<FeeStrategy> miCardFeeStrategies = new ArrayList<FeeStrategy>(); // 米卡 的计费策略
	
	List<String> pictureUrls = new ArrayList<String>(); // url list
	
	Parks park;
	
	/**
	 * Copied from the launching park; the address click opens the map only when both values are
	 * non-zero.
	 */
	private double latitude;
	private double longitude;
	
	private String parkName;

	/**
	 * Created on first use, then cleared rather than replaced on each later response before a new
	 * GuideAdapter is set.
	 */
	private List<ImageView> pictureViews; // 停车场图片 view 
	
	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.ui_parking_detail, null);
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.parking_detail_scrollview);
		refreshScrollView.setOnRefreshListener(new ParkInfoRefreshListener(this));
		
		
		feePager = (WarpContentHeightViewPager) view.findViewById(R.id.pager_fee);

		orderTab = (TextView) view.findViewById(R.id.temp_bill_tab);
		miCardTab = (TextView) view.findViewById(R.id.mi_card_tab);
		
		totalSpaceView = (TextView) view.findViewById(R.id.textview_total_space);
		leftSpaceView = (TextView) view.findViewById(R.id.textview_left_space);
		addressView = (TextView) view.findViewById(R.id.textview_address);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		orderTab.setOnClickListener(this);
		miCardTab.setOnClickListener(this);
		reserveButton = (Button) view.findViewById(R.id.button_reserve);
		reserveButton.setOnClickListener(this);
		requestParkDetail();
		
		feePager.setOnPageChangeListener(this);
		selectTab(1, false);
		
		picturePager = (ViewPager) view.findViewById(R.id.pager_picture);
		
		addressView.setClickable(true);
		addressView.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void initData() {
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		titleText.setText("");
		
		state = 4;
		refreshView();
	}

	/**
	 * 请求停车场详情
	 */
	private void requestParkDetail() {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				park = (Parks) extras.getSerializable("PARK_KEY");
				Logger.debug("parking Detail ui park="+park);
			}
			if (park != null) {
				// A value of 1 gives the reserve button the enabled colour; any other value gives
				// it gray.
				if (park.permit_month_card_apply == 1) {
					reserveButton.setBackgroundColor(resources.getColor(R.color.coupon_item_enable));
				} else {
					reserveButton.setBackgroundColor(resources.getColor(R.color.gray));
				}
				
				titleText.setText(park.name);
				
				Msg_MBGetParkInfoReq req = new Msg_MBGetParkInfoReq();
				req.park_id = park.park_id;
				
				parkName = park.name;
				latitude = park.latitude;
				longitude = park.longitude;
				Logger.debug("----adfdafsafdsa-------------"+latitude+", "+parkName+" -> "+longitude);
				
				MsgParams msgParams = MsgParams.getMsgParams(531, 80, JSON.toJSONString(req));
				Logger.debug("获取停车场详情 开始："+msgParams);
				MessageSender2.getInstance().reqMessage(msgParams);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// goToPayOrApply runs only when User.checkLogin(context, true) returns false.
		case R.id.button_reserve:
			if (!User.checkLogin(context, true)) {
				goToPayOrApply();
			}
			break;
		case R.id.temp_bill_tab:
			selectTab(0, false);
			break;
		case R.id.mi_card_tab:
			selectTab(1, false);
			break;
		case R.id.textview_address:
			// A zero coordinate is treated as unknown, so the map is not opened; for example,
			// latitude 0 with longitude 116.4 returns here.
			if (latitude == 0 || longitude == 0) {
				return;
			}
			Intent intent2 = new Intent();
			Bundle bundle = new Bundle();
			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			bundle.putString("park_name", parkName);
			bundle.putSerializable("park", park);
			intent2.putExtras(bundle);
			intent2.setClass(this, ParkingDetailMapUI.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Routes by selectedTab. Tab 0 opens PayUI with a MyPayInfo that carries the park's name and
	 * id, and tab 1 opens SelectCardTypeUI with the whole park. With -1 nothing happens. The
	 * method reads park, which showParkInfo keeps updated with the server's values.
	 */
	private void goToPayOrApply() {
		if (selectedTab == 0) { // 去支付
			Intent payIntent = new Intent();
			MyPayInfo payInfo = new MyPayInfo();
			payInfo.payType = 3;
			payInfo.myPayType = 2224;
			payInfo.parkName = park.name;
			payInfo.park_id = park.park_id;
			payIntent.putExtra("MY_PAY_INFO", payInfo);
			
			ActivityUtils.goToActivityFromRight2Left(context, PayUI.class, payIntent);
		} else if (selectedTab == 1) {
			Intent intent = new Intent();
			intent.putExtra("PARK_KEY", park);
			ActivityUtils.goToActivityFromRight2Left(this, SelectCardTypeUI.class, intent);
		}
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		selectTab(position, true);
	}
	
	/**
	 * A repeated idx is ignored. This also ends the cycle when a tab click's setCurrentItem fires
	 * onPageSelected with the same index. An idx other than 0 or 1 changes no styling and leaves
	 * selectedTab unchanged, but it is still passed to setCurrentItem when pageSelected is false.
	 */
	void selectTab(int idx, boolean pageSelected) {
		if (selectedTab == idx) {
			Logger.debug("repeat idx");
		} else {
			switch (idx) {
			case 0:
				selectedTab = 0;
				orderTab.setTextColor(getResources().getColor(R.color.x3a9));
				miCardTab.setTextColor(getResources().getColor(R.color.gray));
				orderTab.setBackgroundResource(R.drawable.tab_bg_selected);
				miCardTab.setBackgroundResource(R.drawable.tab_bg_normal);
				reserveButton.setBackgroundColor(resources.getColor(R.color.coupon_item_enable));
				reserveButton.setText("立即预约");
				break;
			case 1:
				selectedTab = 1;
				miCardTab.setTextColor(getResources().getColor(R.color.x3a9));
				orderTab.setTextColor(getResources().getColor(R.color.gray));
				miCardTab.setBackgroundResource(R.drawable.tab_bg_selected);
				orderTab.setBackgroundResource(R.drawable.tab_bg_normal);
				reserveButton.setBackgroundColor(resources.getColor(R.color.coupon_item_enable));
				reserveButton.setText("立即申请");
				break;

			default:
				break;
			}
			
			if (!pageSelected) {
				feePager.setCurrentItem(idx);
			}
		}
	}

	// 显示停车场详情
	private void showParkInfo(Msg_BMGetParkInfoRsp parkInfo) {
		if (parkInfo == null) {
			ToastUtil.getToastUtilInstance().show(this, "出错啦！请稍后重试！");
		} else {
			titleText.setText(parkInfo.name);
			addressView.setText(parkInfo.address);
			
			// 剩余车位数为负时按 0 显示
			if (parkInfo.left_space < 0) {
				parkInfo.left_space = 0;
			}
			leftSpaceView.setText(String.format("%d个", parkInfo.left_space));
			totalSpaceView.setText(String.format("%d个", parkInfo.space_count));
			
			// Progress is the occupied share in percent: 200 spaces with 50 left gives
			// (200-50)/200 = 0.75, so 75. With no spaces left, including clamped negatives, or
			// with a zero total, the bar keeps its previous value and no division by zero occurs.
			if (parkInfo.left_space > 0 && parkInfo.space_count > 0) {
				double percent = (double)(parkInfo.space_count - parkInfo.left_space) / (double)parkInfo.space_count;
				Logger.debug("*******************progress : "+percent*100);
				progressBar.setProgress((int)(percent * 100)); 
			}
			
			List<FeeStrategy> feeStrategies = parkInfo.fee_strategy;
			List<Pictures> pictures = parkInfo.pictures;
			// init park pictures
			if (pictures != null && pictures.size() > 0) {
				pictureUrls.clear();
				for (int i = 0; i < pictures.size(); i++) {
					Pictures pic = parkInfo.pictures.get(i);
					// Each URL is the configured image host followed by the picture's file_id.
					String url = BaseApplication.instance.appConfigs.getImgHost() + pic.file_id;
					pictureUrls.add(url);
					Logger.debug(String.format("park img url: %s", url));
				}
				
				if (pictureViews == null) {
					pictureViews = new ArrayList<ImageView>();
				}
				pictureViews.clear();
				// A second pass builds one FIT_XY ImageView per picture, in server order, loaded
				// from the same URLs.
				for (int i = 0; i < pictures.size(); i++) {
					Pictures pic = parkInfo.pictures.get(i);
					String url = BaseApplication.instance.appConfigs.getImgHost() + pic.file_id;
					
					ImageView imgView = new ImageView(this);
					ImageLoaderHelper.getInstance().displayImageIfEnable(url, imgView);
					imgView.setScaleType(ScaleType.FIT_XY);
					pictureViews.add(imgView);
				}
				
				picturePager.setAdapter(new GuideAdapter(pictureViews));
			} else {
				Logger.error(String.format("no park img"));
				
				
				// With no pictures the pager shows a single default placeholder image instead of
				// staying empty.
				if (pictureViews == null) {
					pictureViews = new ArrayList<ImageView>();
				}
				pictureViews.clear();
				ImageView imgView = new ImageView(this);
				imgView.setBackgroundResource(R.drawable.park_picture_default);
				imgView.setScaleType(ScaleType.FIT_XY);
				
				Logger.debug("进入这里了");
				pictureViews.add(imgView);
				picturePager.setAdapter(new GuideAdapter(pictureViews));
			}
			
			
			// Fee pages are rebuilt first, then selectTab(0, false) moves the pager to the order
			// page.
			applyFeeStrategies(feeStrategies);
			
			selectTab(0, false);
			
			park.permit_month_card_apply = parkInfo.permit_month_card_apply;
			park.park_id = parkInfo.park_id;
			park.name = parkInfo.name;
		}
	}

	/**
	 * 应用 fee strategies 
	 */
	private void applyFeeStrategies(List<FeeStrategy> feeStrategies) {
		// A null or empty list returns before anything is cleared, so the previous fee lists and
		// pages stay on screen.
		if (feeStrategies == null) {
			Logger.error("feeStrategies == null");
			return;
		} else if (feeStrategies.size() <= 0) {
			Logger.error("feeStrategies.size() <= 0");
			return;
		}
		miCardFeeStrategies.clear();
		orderFeeStrategies.clear();
		for (FeeStrategy feeStrategy : feeStrategies) {
			Logger.debug("feeStrategie==========="+feeStrategy.pfs_id+"------"+feeStrategy.vehicle_card_type);
			// A vehicle_card_type of 2 goes to the card list and 3 to the order list; any other
			// type is dropped.
			if (2 == feeStrategy.vehicle_card_type) {
				miCardFeeStrategies.add(feeStrategy);
			} else if (3 == feeStrategy.vehicle_card_type) {
				orderFeeStrategies.add(feeStrategy);
			}
		}

		sortByDayType(miCardFeeStrategies);
		sortByDayType(orderFeeStrategies);
		Logger.debug("mMiCardFeeStrategy 计费策略计算完成："+miCardFeeStrategies);
		Logger.debug("mOrderFeeStrategy 计费策略计算完成："+orderFeeStrategies);
		
		// Page order must stay order-then-card, because selectTab and onPageSelected treat the
		// page index as the tab index; each successful call creates a new adapter.
		feeItems.clear();
		feeItems.add(new FeeStrategyView(this, orderFeeStrategies));
		feeItems.add(new FeeRuleView(this, miCardFeeStrategies));
		
		feePagerAdapter = new ParkDetailPagerAdapter(this);
		
		feePager.setAdapter(feePagerAdapter);
	}
	
	/**
	 * Regroups the list in place: day_type 1 first, then 2, then 3, each group ordered by
	 * dayTypeComparator. Strategies with any other day_type are removed, so day types [3, 1, 5, 2]
	 * become [1, 2, 3]. Working in place keeps the field lists as the same objects.
	 */
	private void sortByDayType(List<FeeStrategy> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		List<FeeStrategy> type1 = new ArrayList<FeeStrategy>();
		List<FeeStrategy> type2 = new ArrayList<FeeStrategy>();
		List<FeeStrategy> type3 = new ArrayList<FeeStrategy>();
		for (FeeStrategy feeStrategy : list) {
			if (1 == feeStrategy.day_type) {
				type1.add(feeStrategy);
			} else if (2 == feeStrategy.day_type) {
				type2.add(feeStrategy);
			} else if (3 == feeStrategy.day_type) {
				type3.add(feeStrategy);
			}
		}
		
		Collections.sort(type1, dayTypeComparator);
		Collections.sort(type2, dayTypeComparator);
		Collections.sort(type3, dayTypeComparator);
		list.clear();
		list.addAll(type1);
		list.addAll(type2);
		list.addAll(type3);
	}

	// 同一 day_type 分组内的排序规则
	private Comparator dayTypeComparator = new FeeStrategyComparator(this);

	@Override
	protected void handleResponse(EventExtra eventExtra) {
		super.handleResponse(eventExtra);
		if (eventExtra != null && eventExtra.data != null && eventExtra.errCode == 0) {
			String jsonStr = (String) eventExtra.data;
			switch (eventExtra.resCode) {
			case 532:
				Logger.debug("获取停车场详情 响应：json"+jsonStr);
				// Completion is posted before parsing, so the refresh ends even if parsing throws;
				// a parse error is logged and the old data stays on screen.
				AppContext.getMainHandler().post(new ParkDetailRefreshDoneTask(this));
				try {
					Msg_BMGetParkInfoRsp rsp = JSON.parseObject(jsonStr, Msg_BMGetParkInfoRsp.class);
					showParkInfo(rsp);
				} catch (Exception e) {
					Logger.error("json parser exception");
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		} else {
			AppContext.getMainHandler().post(new ParkDetailRefreshDoneRunnable(this));
		}
	}

}
