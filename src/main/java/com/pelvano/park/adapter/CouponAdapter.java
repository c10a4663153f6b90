/*
 * Shows coupons. Each row gets the amount, a title and colors chosen by state, the park the coupon
 * applies to, and its valid date range. State 1 uses the expired title with car_text_color2 and
 * coupon_bgin1. State 2 uses the plain title with car_title_color2 and coupon_bgin2.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseListAdapter;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.utils.SpannableUtils;
import com.pelvano.park.utils.TimeUtil;

import java.util.List;

public class CouponAdapter extends BaseListAdapter<Coupon> {
    public CouponAdapter(Context context, List<Coupon> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;

        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = View.inflate(context, R.layout.coupon_list_item, null);
            holder.background = (View) convertView.findViewById(R.id.layout_background);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_tv_isenable);
            holder.scopeText = (TextView) convertView.findViewById(R.id.item_tv_park_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_tv_date);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        Coupon item = items.get(position);
        // money is divided by 100000 before printing, so 500000 shows as ￥5.
        holder.moneyText.setText(String.format("￥%d", item.money / 100000));
        // The range 0 to 1 covers only the leading ￥ character of the text just set.
        SpannableUtils.setTextSize(holder.moneyText, 0,
                1,
                0.5f);
        // States other than 1 and 2 leave the title, colors and background as the recycled row had
        // them.
        if (item.state == 1) {
        	holder.titleText.setText("停车场优惠券（已过期）");
            holder.titleText.setTextColor(context.getResources().getColor(R.color.car_text_color2));
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.car_text_color2));
            holder.background.setBackgroundResource(R.drawable.coupon_bgin1);
        } else if (item.state == 2) {
            holder.titleText.setText("停车场优惠券");
            holder.titleText.setTextColor(context.getResources().getColor(R.color.car_title_color2));
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.car_title_color2));
            holder.background.setBackgroundResource(R.drawable.coupon_bgin2);
        }
        holder.scopeText.setText("仅适用于" + item.scope_name + "停车场");
        // Both ends of the range are formatted as yyyy.MM.dd and joined with a hyphen.
        holder.timeText.setText(String.format("使用日期 %s-%s",
                TimeUtil.formatTime(item.enable_time, "yyyy.MM.dd"),
                TimeUtil.formatTime(item.disable_time, "yyyy.MM.dd")));
        return convertView;
    }
}
