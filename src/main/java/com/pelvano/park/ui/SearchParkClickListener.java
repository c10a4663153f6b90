/*
 * Handles clicks on the park summary popup of the map search screen, with one listener for each
 * park. The popup body opens the park detail screen, passing the park as a serializable extra. The
 * go button starts a reservation payment unless the park has no free spaces. The third button
 * starts Baidu guidance to the screen's current destination.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvano.park.R;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.ToastUtil;

class SearchParkClickListener implements View.OnClickListener
    {
        public SearchParkClickListener(SearchParkingUI searchParkingUI, Parks park)
        {
            this.searchUI = searchParkingUI;
            this.park= park;
        }
        final SearchParkingUI searchUI;
        private Parks park;

        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.info_park_summary_layout_marker_popup_root)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PARK_KEY", park);
                intent.putExtras(bundle);
                ActivityUtils.goToActivityFromRight2Left(searchUI.context, ParkingDetailUI.class, intent);
            } else if (v.getId() == R.id.info_park_summary_layout_marker_popup_button_go)
            {
                // 预约时，停车场没有剩余车位了不让点击
                if (park != null && park.left_space == 0)
                {
                    //无车位 toast提示
                    ToastUtil.getToastUtilInstance().show(searchUI.context, "车位已满");
                } else
                {
                    // 判断登录了没有
                    boolean hasLogin = User.checkLogin(searchUI.context, true);
                    if (hasLogin)
                        return;
                    Intent intent = new Intent();
                    // The pay info carries this park's name and id together with the pay type
                    // values this flow uses, and is passed under the MY_PAY_INFO key.
                    MyPayInfo payInfo = new MyPayInfo();
                    payInfo.payType = 3;
                    payInfo.myPayType = 2224;
                    payInfo.parkName = park.name;
                    payInfo.park_id = park.park_id;
                    intent.putExtra("MY_PAY_INFO", payInfo);
                    ActivityUtils.goToActivityFromRight2Left(searchUI.context, PayUI.class, intent);
                    // The search screen finishes after starting payment, so it is taken off the
                    // back stack.
                    searchUI.finish();
                }
            } else if (v.getId() == R.id.info_park_summary_layout_marker_popup_button_close)
            {
                // 启动百度地图导航
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The destination comes from the search screen's fields, not from this listener's
                // park, so guidance uses whatever destination the screen holds when the click
                // happens.
                bundle.putDouble("latitude", searchUI.destLat);
                bundle.putDouble("longitude", searchUI.destLng);
                bundle.putString("park_name", searchUI.destName);
                intent.putExtras(bundle);
                intent.setClass(searchUI, BNGuideMainActivity.class);
                searchUI.startActivity(intent);
            }
        }
    }
