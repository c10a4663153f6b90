/*
 * Shows the car owner's map of nearby parking lots and their details. initData sets up the title
 * bar, asks parkHelper for a location and builds a MapHelper, centred on a park from the
 * "PARK_KEY" extra when the intent has extras. When a getMyLocation event arrives with a fix,
 * dispatchEvent passes it to the map and sends a park-list request (message 529) with those
 * coordinates. A reply with resCode 530 is parsed and its parks are handed to the map. Tapping a
 * marker fills a bottom popup with the park's name, free spaces, price and free-time text; its
 * root and both buttons share one SearchParkClickListener.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkListRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkListReq;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.helper.MapHelper;
import com.pelvano.park.ui.micard.Appoint02UI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

import java.util.List;

/**
 * 车主 主页面,查询周边停车场
 */
public class SearchParkingUI extends BaseUI implements OnMarkerClickListener{
    private MapHelper parkMapHelper;
    private ImageView locateButton;

    /**
     * The popup and its view holder are built on the first marker tap and reused for every later
     * tap.
     */
    private PopupWindow infoPopup;
    private ItemViewHolder infoViews;
    private View popupAnchor;

    /**
     * Marker of the previous tap; it is compared with the new marker in onMarkerClick.
     */
    private Marker lastMarker;

    /**
     * Set only from the "PARK_KEY" intent extra in initData.
     */
    private Parks selectedPark;

    /**
     * Replaced on every marker tap, so the popup's controls always act on the park tapped last.
     */
    private SearchParkClickListener infoClickListener;

    /**
     * Destination of the park tapped last, copied from its Parks entry in onMarkerClick.
     */
    double destLat;
    double destLng;
    String destName;


    /**
     * 初始化成功后执行的方法
     */
    @Override
    protected View onInitSuccessView() {
        // The locate button's clicks come back to this activity's onClick; popupAnchor is the view
        // the marker popup is shown against.
        View v = View.inflate(context, R.layout.activity_main_ui, null);
        locateButton = (ImageView) v.findViewById(R.id.locate_btn);
        popupAnchor = v.findViewById(R.id.popup_anchor);
        locateButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.locate_btn) {//重新移动到 定位的位置
            // parkHelper belongs to the base class. Until a fix exists the button only logs and
            // the map does not move.
            if (parkHelper != null && parkHelper.lastLocation != null) {
                LatLng point = new LatLng(parkHelper.lastLocation.getLatitude(),parkHelper.lastLocation.getLongitude());
                if (parkMapHelper != null) {
                    parkMapHelper.setMapCenter(point);
                } else
                    Logger.error("baiduMap == null");
            } else
                Logger.error("locHelper == null");
        }
    }

    @Override
    public void initData() {
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.VISIBLE);
        bottomText.setText(
                resources.getString(R.string.app_name)
        );
        titleText.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        state = 4;
        updateViewState(); // the map is looked up below, so the content view is built now
        // The fix arrives later as a getMyLocation event, which dispatchEvent uses to request
        // nearby parks.
        parkHelper.locate();

        parkMapHelper = new MapHelper(SearchParkingUI.this, SearchParkingUI.this);

        parkMapHelper.setReCalcRadius(250);

        // If the intent has an extras bundle, the park stored under "PARK_KEY" is given to the map
        // and its name replaces the menu button as the title. Without a bundle the map is set up
        // with no park.
        Intent i = getIntent();
        Logger.debug("jkldlsakfkddddddddd"+i);
        if(i!=null){
            Bundle bd=i.getExtras();
            if(bd!=null){
                selectedPark=(Parks) bd.getSerializable("PARK_KEY");
                parkMapHelper.init(selectedPark);
                menuButton.setVisibility(View.GONE);
                //状态栏显示为 停车场名字
                titleText.setText(selectedPark.name);
                titleText.setVisibility(View.VISIBLE);
            }else {
                parkMapHelper.init();
            }
        }
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        // The menu button opens the keyword search screen.
        ActivityUtils.goToActivityFromRight2Left(context, PickParkByKeywordUI.class);
    }

    @Override
    protected void onActionClick(View v) {
        super.onActionClick(v);

        // Appoint02UI opens only when User.checkLogin returns false.
        if (!User.checkLogin(context, true)) {
            ActivityUtils.goToActivityFromRight2Left(context, Appoint02UI.class);
        }
    }

    @Override
    protected void onDestroy() {
        // The map helper is created only in initData, so each lifecycle call checks it for null
        // before forwarding.
        super.onDestroy();
        if (parkMapHelper != null)
            parkMapHelper.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (parkMapHelper != null)
            parkMapHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (parkMapHelper != null)
            parkMapHelper.onPause();
    }

    @Override
    protected void dispatchEvent(EventType et, EventExtra e) {
        // The base class handles the event first. The park request is sent only for a location
        // event that has a stored fix.
        super.dispatchEvent(et, e);
        //如果是定位启动的,去后台获取周边车位
        if (EventType.getMyLocation == et && parkHelper != null
                && parkHelper.lastLocation != null) {
            if (parkMapHelper != null)
                parkMapHelper.onEvent(et, null);

            // Coordinates are narrowed to float for the request; the keyword is empty and opt is
            // 1.
            Msg_MBGetParkListReq m9 = new Msg_MBGetParkListReq();
            m9.latitude = (float) parkHelper.lastLocation.getLatitude();
            m9.longitude = (float) parkHelper.lastLocation.getLongitude();
            m9.keyword = "";
            m9.opt = 1;

            // The request is serialised to JSON and sent as message 529. Its reply is handled in
            // handleResponse under resCode 530.
            MsgParams pms = MsgParams.getMsgParams(529,
                    80,
                    JSON.toJSONString(m9));

            Logger.debug("searchParking UI 开始 请求 " + pms);
            MessageSender2.getInstance().reqMessage(pms);
        }

    }

    @Override
    protected void handleResponse(EventExtra e) {
        super.handleResponse(e);
        if (e == null)
            return;
        //如果是 周边 停车场
        if (e.data != null && e.errCode == 0) {
            String json = (String) e.data;
            switch (e.resCode) {
                case 530:
                    Logger.debug("SearchParkingUI"
                            + " 收到 ："
                            + json
                    );
                    //处理周边停车场回复
                    try {
                        // A parse failure, or a reply with no parks list, fails in the size call
                        // on the next line and lands in the catch. The catch logs the error and
                        // shows the "no nearby parks" toast.
                        Msg_BMGetParkListRsp rr = JSON.parseObject(
                                json,
                                Msg_BMGetParkListRsp.class);
                        Logger.debug("SearchParkingUI " + " 一共有"
                                + rr.parks.size() + "个停车场");
                        Logger.debug("--------SearchParkingUI " + " 一共有" + countTotalSpaces(rr.parks) + "个停车位-");
                        List<Parks> parkses = rr.parks;
                        // An empty list is only logged, and the markers already on the map stay as
                        // they are.
                        if (parkses != null && parkses.size()>0) {
                            parkMapHelper.onSearchedParks(parkses);
                        }else {
                            Logger.error("未找到周边停车场");
                        }
                    } catch (Exception ex) {
                        Logger.error("com.pelvano.park", ex);
                        ToastUtil.getToastUtilInstance().show(context,"未找到周边停车场");
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Adds up left_space over all parks; a null list gives 0. For example, parks with 3 and 5 free
     * spaces give 8.
     */
    private int countTotalSpaces(List<Parks> l) {
        int i = 0;
        if (l != null) {
            for (Parks p : l)
                i += p.left_space;
        }

        return i;
    }


    //点击标记，弹出停车场 详细信息
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Each marker carries its Parks object under the "park" key of its extra info. topMarker
        // is called with that park before the popup logic runs.
        Parks park = ((Parks) marker.getExtraInfo().getSerializable("park"));
        Logger.debug("选中的marker park=" + park);
        parkMapHelper.topMarker(park);
        // Checked case by case, the block is skipped only when the same marker is tapped again
        // while infoPopup is still null. Every other tap refreshes the popup and shows it.
        if (lastMarker == null || lastMarker == null || lastMarker != marker
                || (infoPopup != null && infoPopup.isShowing())
                || (lastMarker != null && lastMarker == marker
                        && infoPopup != null && !infoPopup.isShowing())) {
            // The first tap inflates the popup layout and keeps its views in infoViews for reuse.
            if (infoPopup == null || infoViews == null) {
                View v = View.inflate(this,
                        R.layout.info_park_summary_marker_popup, null);

                infoViews = new ItemViewHolder();
                infoViews.root = v
                        .findViewById(R.id.info_park_summary_layout_marker_popup_root);
                infoViews.titleView = (TextView) v
                        .findViewById(R.id.info_park_summary_layout_marker_popup_title);
                infoViews.leftButton = (Button) v
                        .findViewById(R.id.info_park_summary_layout_marker_popup_button_go);
                infoViews.subtitleView = (TextView) v
                        .findViewById(R.id.info_park_summary_layout_marker_popup_subtitle);
                infoViews.priceView = (TextView) v
                        .findViewById(R.id.info_park_summary_layout_marker_popup_price);
                infoViews.timeView = (TextView) v
                        .findViewById(R.id.info_park_summary_layout_marker_popup_time);
                infoViews.rightButton = (Button) v
                        .findViewById(R.id.info_park_summary_layout_marker_popup_button_close);
                //给 点击停车场弹出的框的停车场名字 加padding
                infoViews.titleView.setPadding(20, 20, 0, 0);
                infoPopup = new PopupWindow(this);
                infoPopup.setOutsideTouchable(true);
                infoPopup.setBackgroundDrawable(new BitmapDrawable());
                infoPopup.setContentView(v);
                infoPopup.setWidth(LayoutParams.MATCH_PARENT);
                // The popup has a fixed height of 400 pixels and spans the full width.
                infoPopup.setHeight((int) (400));
                infoPopup.setAnimationStyle(R.style.popupAnim);
            }
            // When the screen was opened with action "ACTION_PAY_OUTPAY", the left button reads 确定
            // and the root is hidden. Nothing resets these views, so the change stays for later
            // taps.
            if(intent != null && "ACTION_PAY_OUTPAY".equals(intent.getAction())){
                infoViews.leftButton.setText("确定");
                infoViews.root.setVisibility(View.GONE);
            }
            infoClickListener = new SearchParkClickListener(this, park);
            destLat = park.latitude;
            destLng = park.longitude;
            destName = park.name;

            infoViews.root
                    .setOnClickListener(infoClickListener);
            infoViews.titleView
                    .setText(park.name);
            // The subtitle shows the park's count of free spaces.
            infoViews.subtitleView.setText(String
                    .valueOf(park.left_space));
            try {
                // The fee text is split at its first '|'. Before it is a price, after a leading
                // '[' if there is one; after it is a free-time value that ends at '#' when
                // present, otherwise at ']' in the bracket form, else at the end of the text. For
                // example, "[120|0#...]" shows price 2.0 (120 / 60) and 免费. "90|5" shows 1.5 and
                // 收费5元.
                if (park.unit_time_fee_set.startsWith("[")) {
                    float price = Float.parseFloat(park.unit_time_fee_set
                            .substring(1, park.unit_time_fee_set
                                    .indexOf("|")));
                    infoViews.priceView.setText(String
                            .valueOf(price / 60.0f));
                    if (park.unit_time_fee_set.contains("#")) {
                        String freetime = park.unit_time_fee_set.substring(park.unit_time_fee_set.indexOf('|') + 1, park.unit_time_fee_set.indexOf('#'));
                        if (freetime.equals("0")) {
                            infoViews.timeView.setText("免费");
                        } else {
                            infoViews.timeView.setText("收费" + freetime + "元");
                        }
                    } else {
                        String freetime = park.unit_time_fee_set.substring(park.unit_time_fee_set.indexOf('|') + 1, park.unit_time_fee_set.indexOf(']'));
                        if (freetime.equals("0")) {
                            infoViews.timeView.setText("免费");
                        } else {
                            infoViews.timeView.setText("收费" + freetime + "元");
                        }
                    }
                } else {
                    float price = Float.parseFloat(park.unit_time_fee_set
                            .substring(
                                    0,
                                    park.unit_time_fee_set
                                            .indexOf("|")));
                    infoViews.priceView.setText(String
                            .valueOf(price / 60.0f));
                    if (park.unit_time_fee_set.contains("#")) {
                        String freetime = park.unit_time_fee_set.substring(park.unit_time_fee_set.indexOf('|') + 1, park.unit_time_fee_set.indexOf('#'));
                        if (freetime.equals("0")) {
                            infoViews.timeView.setText("免费");
                        } else {
                            infoViews.timeView.setText("收费" + freetime + "元");
                        }
                    } else {
                        String freetime = park.unit_time_fee_set.substring(park.unit_time_fee_set.indexOf('|') + 1, park.unit_time_fee_set.length());
                        if (freetime.equals("0")) {
                            infoViews.timeView.setText("免费");
                        } else {
                            infoViews.timeView.setText("收费" + freetime + "元");
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("split 计费策略出错，很可能没有计费策略");
                infoViews.priceView.setText("0");
                infoViews.timeView.setText("");
            }
            infoViews.leftButton
                    .setOnClickListener(infoClickListener);
            infoViews.leftButton.setBackgroundColor(resources.getColor(R.color.app_main_color));
            infoViews.rightButton
                    .setOnClickListener(infoClickListener);
            // The popup opens at the bottom, anchored to popupAnchor from the inflated layout.
            infoPopup.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);

        // Remembered so the next tap can tell whether the same marker was hit again.
        lastMarker = marker;
    }
        return false;
}
}
