/*
 * Shows recharge options. Each row's title is the Money amount in 元, and its subtitle says that
 * recharging that amount credits Money plus CouponMoney.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseListAdapter;
import com.pelvano.park.bean.ChargeMoney;

import java.util.List;

public class ChargeMoneyAdapter extends BaseListAdapter<ChargeMoney> {
    public ChargeMoneyAdapter(Context context, List<ChargeMoney> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recharge_list_item, null);
            holder = new TextHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_wallet_tv_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.item_wallet_tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        double actualdmoney = items.get(position).Money;
        //优惠金额
        double redpacket = items.get(position).CouponMoney;
        // The credited amount adds the coupon bonus to the paid amount. For example, Money 100.0
        // and CouponMoney 20.0 give the subtitle 充值100.0元到账120.0元, because Java prints a whole
        // double as 100.0.
        double lastmoney = actualdmoney + redpacket;

        holder.titleView.setText(actualdmoney + "元");
        holder.subtitleView.setText("充值" + actualdmoney + "元到账" + lastmoney + "元");
        return convertView;
    }
}
