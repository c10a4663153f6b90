/*
 * Pages the parking detail fee schedule, with one page per entry in activity.feeItems. Each entry
 * is a ScheduleItemView. Its root view is added on instantiation, returned as the page key and
 * removed on destroy.
 */
package com.pelvano.park.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvano.park.fee.ui.ScheduleItemView;
import com.pelvano.park.utils.Logger;

class ParkDetailPagerAdapter extends PagerAdapter{
    final ParkingDetailUI activity;
    ParkDetailPagerAdapter(ParkingDetailUI activity){
        this.activity = activity;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Logger.debug("消毁 停车场详情："+position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("加载 停车场详情："+position);
        ScheduleItemView itemView = (ScheduleItemView) activity.feeItems.get(position);
        View rootView = itemView.getRootView();
        container.addView(rootView);
        // initData runs every time the page is instantiated again, not only the first time.
        itemView.initData();
        return rootView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity match, since the key object is the root view itself.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return activity.feeItems.size();
    }
}
