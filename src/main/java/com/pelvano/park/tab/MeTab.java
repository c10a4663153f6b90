/*
 * Builds the "me" tab, which has a phone/login header with an avatar and five rows (wallet,
 * coupon, car, travel history, setting); each row opens its screen through a small click listener.
 * For a local user with a non-zero uid, updateLoginView shows the phone and sends the wallet
 * request (549) and the coupon request (551). The replies return through onReceivedMsg and are
 * told apart by resCode 550 and 552. Login and logout post their header changes to the main
 * handler through PhoneUpdateTask and LogoutTask. Avatar cropping uses BaseApplication.launchUri,
 * which onCamera sets and handleEvent reads.
 */
package com.pelvano.park.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventFilter;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetCouponDataRsp;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetWalletRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetCouponDataReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetWalletReq;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.MoneyUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.PhotoUtils;
import com.pelvano.park.utils.ReflectUtils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.ValidationUtil;
import com.pelvano.park.view.CircleImageView;
import com.pelvano.park.view.GetPictureDialog;
import com.pelvano.park.view.MeView;
import com.pelvano.park.view.OnPhotoSourceListener;

import java.io.File;
import java.util.List;

import renvanix.util.FileUtil;

/**
 * Implements OnPhotoSourceListener so that GetPictureDialog can call back onCamera or onGallery.
 */
public class MeTab extends BaseTab implements OnPhotoSourceListener {
	private static final String TAG = MeTab.class.getSimpleName();
	/**
	 * These views are read directly by LogoutTask, PhoneUpdateTask and the row listeners, so
	 * onInitSuccessView must have set them before those run.
	 */
	MeView walletView;
	MeView couponView;
	MeView carView;
	MeView travelView;
	MeView settingView;
	TextView phoneText;
	CircleImageView avatarView;
	/**
	 * Created on the first avatar click and reused for every later click.
	 */
	private GetPictureDialog pictureDialog = null;

	public MeTab(Context context) {
		super(context);
	}

	@Override
	public View onInitSuccessView(Context context) {
		Logger.debug("MeTab onInitSuccessView");
		View root = View.inflate(context, R.layout.tab_me, null);
		phoneText = (TextView) root.findViewById(R.id.me_phone_layout_phone);
		walletView = (MeView) root.findViewById(R.id.wallet_layout);
		couponView = (MeView) root.findViewById(R.id.coupon_layout);
		carView = (MeView) root.findViewById(R.id.car_layout);
		travelView = (MeView) root.findViewById(R.id.history_layout);
		settingView = (MeView) root.findViewById(R.id.setting_layout);
		avatarView = (CircleImageView) root.findViewById(R.id.me_phone_layout_icon);
		// Only the avatar gets this tab as its listener here; phoneText gets it in the logged-out
		// branch of updateLoginView.
		avatarView.setOnClickListener(this);
		walletView.setIcon(R.drawable.wallet);
		couponView.setIcon(R.drawable.coupon);
		carView.setIcon(R.drawable.car);
		travelView.setIcon(R.drawable.travel_history);
		settingView.setIcon(R.drawable.setting);
		walletView.setText("");
		updateLoginView();
		bindClickListeners();
		return root;
	}

	/**
	 * A user counts as logged in only when getLocalUser is non-null and its uid is non-zero. That
	 * branch also starts both network requests and reads the default vehicle.
	 */
	private void updateLoginView() {
		if (User.getLocalUser() != null && User.getLocalUser().uid != 0) {
			Logger.debug("User.getLocalUser() != null && User.getLocalUser().uid != 0== true");
			walletView.setText("");
			couponView.setText("");
			carView.setText("");
			travelView.setText("");
			settingView.setText("");
			String phone = User.getLocalUser().phone;
			phoneText.setText(ValidationUtil.regexPhone(phone));
			phoneText.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_black_33));
			avatarView.setEnabled(true);
			// Switches which header view is active: while logged in the avatar is enabled for
			// photo picking and phoneText is disabled; the else branch reverses both.
			phoneText.setEnabled(false);
			getWalletMoney();
			getCounponData();
			getDefaultVehicless();
		} else {
			Logger.debug("User.getLocalUser() != null && User.getLocalUser().uid != 0== false");
			walletView.setText("");
			couponView.setText("");
			carView.setText("");
			travelView.setText("");
			settingView.setText("");
			phoneText.setText(AppContext.getContext().getResources().getString(R.string.login));
			phoneText.setTextColor(AppContext.getContext().getResources().getColor(R.color.green));
			avatarView.setEnabled(false);
			phoneText.setEnabled(true);
			phoneText.setOnClickListener(this);
		}
	}

	@Override
	protected void onMsgTimeout(EventExtra extra) {
		super.onMsgTimeout(extra);
		// A timeout blanks only the wallet row; the coupon and car rows keep their text.
		walletView.setText("");
	}

	@Override
	public void initData() {
		super.initData();
		Logger.debug("MeTab initData");
		titleIcon.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		titleText.setText(context.getResources().getString(R.string.app_tab_me_txt));
		titleText.setTextColor(Color.WHITE);
		int color = context.getResources().getColor(R.color.app_main_color);
		headerView.setBackgroundColor(color);
		// Sets viewState to 4 and schedules the view update; MiCardTab sets the same value before
		// it fills its list.
		this.viewState = 4;
		scheduleViewUpdate();
		// Refreshes login state only once successView exists; onInitSuccessView calls
		// updateLoginView itself when it builds the view.
		if (successView != null) {
			walletView.setText("");
			Logger.debug("mSuccessView != null");
			updateLoginView();
		}
	}

	@Override
	public int[] getMyAttentionRequestMsgId() {
		// These ids match the requests sent by getWalletMoney (549) and getCounponData (551).
		return new int[] { 549, 551 };
	}

	@Override
	public boolean isMyAttentioned(int msgId) {
		return msgId == 549 || msgId == 551;
	}

	@Override
	public void onReceivedMsg(int msgId, EventExtra extra) {
		super.onReceivedMsg(msgId, extra);

		// Failed or empty replies return early and leave the rows unchanged.
		if (extra == null || extra.data == null || extra.errCode != 0) {
			return;
		}
		String obj = (String) extra.data;
		// Replies are routed by resCode: 550 answers the wallet request and 552 the coupon
		// request; any other code is ignored.
		switch (extra.resCode) {
		case 550:
			// An empty body is shown as "0" without parsing.
			if ("".equals(obj)) {
				walletView.setText("0");
			} else {
				try {
					Msg_BMGetWalletRsp msg_BMGetWalletRsp = JSON.parseObject(obj, Msg_BMGetWalletRsp.class);
					Logger.debug("完成获取金额  ok：" + msg_BMGetWalletRsp.money / 100000d);
					// The raw money field goes to MoneyUtil.formatMoney; only the log line above
					// divides it.
					walletView.setText(MoneyUtil.formatMoney(msg_BMGetWalletRsp.money));
				} catch (Exception e) {
					Logger.error("json parser exception");
					e.printStackTrace();
					ToastUtil.getToastUtilInstance().show(context, "获取钱包余额失败！");
					walletView.setText("");
				}
			}
			break;
		case 552:
			try {
				Msg_BMGetCouponDataRsp msg_BMGetCouponDataRsp = JSON.parseObject(obj, Msg_BMGetCouponDataRsp.class);
				// A null response, a null list and an empty list all leave the row blank.
				// Otherwise the row shows the count; for example, three coupons show "3".
				if (msg_BMGetCouponDataRsp != null && msg_BMGetCouponDataRsp.coupons != null) {
					List temps = msg_BMGetCouponDataRsp.coupons;
					if (temps.size() <= 0) {
						couponView.setText("");
					} else {
						couponView.setText(String.valueOf(temps.size()));
						Logger.debug("响应优惠券 个数：" + temps.size());
					}
				} else {
					couponView.setText("");
				}

			} catch (Exception e) {
				Logger.error("json parser exception");
				e.printStackTrace();
				ToastUtil.getToastUtilInstance().show(context, "获取优惠券失败！");
				couponView.setText("");
			}
			break;
		}
	}

	private void bindClickListeners() {
		walletView.setOnRlRootClickListener(new WalletClickListener(this));
		couponView.setOnRlRootClickListener(new CouponClickListener(this));
		carView.setOnRlRootClickListener(new CarsClickListener(this));
		travelView.setOnRlRootClickListener(new TravelHistoryClickListener(this));
		settingView.setOnRlRootClickListener(new SettingClickListener(this));
		// MeEventListener routes crop_photo and select_default_car back into handleEvent.
		EventFilter filter = new EventFilter();
		filter.addType(EventType.crop_photo);
		filter.addType(EventType.select_default_car);
		// A new listener is registered on every call, that is, each time onInitSuccessView builds
		// the view.
		EventDispatcher.getInstance().register(filter, new MeEventListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.me_phone_layout_phone:
			// Only the return value differs from the row listeners, which pass true; here the
			// result is ignored.
			User.checkLogin(context, false);
			break;
		case R.id.me_phone_layout_icon:
			if (pictureDialog == null)
				pictureDialog = new GetPictureDialog(context, this);
			pictureDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCamera() {
		// The camera writes to launchUri, and handleEvent deletes that file after
		// cropping.
		BaseApplication.launchUri = Uri.fromFile(new File(FileUtil.getPreviewTmpPath(), "avatar.jpg"));
		// launchUri is stored before the camera starts so that handleEvent can later find and
		// delete the same file.
		PhotoUtils.takePhoto(context, BaseApplication.launchUri);
	}

	@Override
	public void onGallery() {
		PhotoUtils.pickPhoto(context);
	}

	@Override
	protected void onLogin() {
		super.onLogin();
		// getLocalUser must be non-null when the login broadcast arrives. The phone is read here,
		// and the header change runs later on the main handler.
		final String phone = User.getLocalUser().phone;
		Logger.debug("收到登陆成功广播 ：phone ：" + phone);
		// 请求钱包余额
		getWalletMoney();
		AppContext.getMainHandler().post(new PhoneUpdateTask(this, phone));
	}

	protected void handleEvent(EventType type, EventExtra extra) {
		Logger.debug(TAG, String.format("handleEvent, type: %s, extra: %s", type, ReflectUtils.reflectToString(extra)));
		if (EventType.crop_photo == type) {
			// extra.data is cast to a Bundle whose "data" entry holds the cropped Bitmap; a null
			// Bundle leaves the avatar unchanged.
			Bundle bundle = (Bundle) extra.data;
			if (bundle != null) {
				Bitmap result = bundle.getParcelable("data");
				avatarView.setImageBitmap(result);
			}
			// Reads the path from BaseApplication.launchUri as set in onCamera, and deletes that
			// file if it exists even when no bitmap arrived.
			File file = new File(BaseApplication.launchUri.getPath());
			if (file.exists()) {
				Logger.debug(" delete new File(BaseApplication.mImageCaptureUri.getPath())  file :result:::::"
						+ file.delete());
			}
		} else if (EventType.select_default_car == type) {
			Logger.debug("EventType.select_default_car");
			getDefaultVehicless();
		}
	}

	/**
	 * Sends request 549 with the local uid only when checkLogin returns false; the reply is
	 * handled in onReceivedMsg under resCode 550.
	 */
	public void getWalletMoney() {
		if (!User.checkLogin(context, true)) {
			Msg_MBGetWalletReq getWalletReq = new Msg_MBGetWalletReq();
			getWalletReq.user_id = User.getLocalUser().uid;
			MsgParams msg = new MsgParams(549, 80, JSON.toJSONString(getWalletReq));
			Logger.debug("开始获取金额 ：" + msg);
			MessageSender2.getInstance().reqMessage(msg);
		}
	}

	/**
	 * Follows the same pattern as getWalletMoney but with id 551; the reply is handled under
	 * resCode 552.
	 */
	public void getCounponData() {
		if (!User.checkLogin(context, true)) {
			Msg_MBGetCouponDataReq msg_MBGetCouponDataReq = new Msg_MBGetCouponDataReq();
			msg_MBGetCouponDataReq.user_id = User.getLocalUser().uid;
			MsgParams msg = new MsgParams(551, 80,
					JSON.toJSONString(msg_MBGetCouponDataReq));
			MessageSender2.getInstance().reqMessage(msg);
		}
	}

	@Override
	protected void onLogout() {
		super.onLogout();
		Logger.debug("meTab onLogout");
		Logger.debug("收到退出广播");
		// The views are reset later on the main handler through LogoutTask, not on the calling
		// thread.
		AppContext.getMainHandler().post(new LogoutTask(this));
	}

	/**
	 * Sends no request; shows the sn of the vehicle returned by Vehicless.getLocalDefaultVehicles,
	 * or a blank when it returns null. Called from the logged-in refresh and on
	 * select_default_car.
	 */
	public void getDefaultVehicless() {
		Vehicless defaultVehicless = Vehicless.getLocalDefaultVehicles();
		Logger.debug("获取默认车辆 defaultVehicless" + defaultVehicless);
		if (defaultVehicless != null) {
			carView.setText(defaultVehicless.sn);
		} else {
			Logger.error("默认车辆为null");
			carView.setText("");
		}
	}

}
