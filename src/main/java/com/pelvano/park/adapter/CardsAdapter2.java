/*
 * Fills the rows of a list of payment cards. getView inflates or reuses a row, keeps its views in
 * a CardsViewHolder through setTag, and passes the card at that position to bindView. bindView
 * picks a background from the card's state and pct_kind. When pct_kind is 2 it hides the period
 * and remaining-time views; otherwise it fills them from enable_time and disable_time and
 * overrides the result if disable_time has passed. The holder is built only on first inflation, so
 * each bind must set every view again to replace values left by a recycled row.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseListAdapter;
import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.TimeUtil;

import java.util.List;

/**
 * 支付卡(我的月卡)
 */
public class CardsAdapter2 extends BaseListAdapter<Cards> {
    public CardsAdapter2(Context context, List<Cards> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardsViewHolder holder;
        if (convertView == null) {
            holder = new CardsViewHolder();
            convertView = View.inflate(context, R.layout.mi_card_list_item, null);
            holder.background = (ImageView) convertView.findViewById(R.id.item_card_card_state);
            holder.parkName = (TextView) convertView.findViewById(R.id.item_card_address);
            holder.plateText = (TextView) convertView.findViewById(R.id.item_card_car_number);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_label1);
            holder.periodText = (TextView) convertView.findViewById(R.id.tv_card_temporary);
            holder.remainLabel = (TextView) convertView.findViewById(R.id.tv_label2);
            holder.remainText = (TextView) convertView.findViewById(R.id.tv_card_time);
            convertView.setTag(holder);
        } else {
            holder = (CardsViewHolder) convertView.getTag();
        }
        // If the lookup throws, the error is logged and item stays null, so bindView does nothing
        // and the row keeps whatever the view already showed.
        Cards item = null;
        try {
            item = items.get(position);
        } catch (Exception e) {
            Logger.error("micard adapter exception");
            Logger.error(e);
        }
        bindView(holder, item);
        return convertView;
    }

    private void bindView(final CardsViewHolder holder, Cards item) {
        if (item != null) {
            Logger.debug("mi card =" + item);

            // res starts at 0. A state outside the switch leaves it at 0, and
            // setBackgroundResource(0) then removes the background.
            int res = 0;
            int cardType=item.pct_kind;
            int state=item.state;
            // 按状态和卡类型选择背景
            switch (item.state) {
                case 1:
                case 3:
                case 4:
                case 11:
                    res= 2==cardType? R.drawable.card2_bg_waiting : R.drawable.card_bg_waiting;
                    break;
                case 2:
                    res= 2==cardType? R.drawable.card2_bg_normal : R.drawable.card_bg_normal;
                    break;
                case 12:
                    res= 2==cardType? R.drawable.card2_bg_expired : R.drawable.card_bg_expired;
                    break;
                default:
                    Logger.error("当前支付卡类型有误，测试数据有问题！");
                    Logger.error("当前支付状态 ："+state);
            }
            Logger.debug("场车场名称 ："+item.park_name+",支付状态 "+item.state);
            holder.background.setBackgroundResource(res);
            // The tag is replaced on every bind, so a recycled row always carries the current
            // card's park_id.
            holder.background.setTag(item.park_id);

            // Cards with pct_kind 2 show no period or remaining time, so all four views are
            // hidden. The else branch makes them visible again because a recycled row may have
            // hidden them.
            if (cardType == 2) {
                holder.timeLabel.setVisibility(View.GONE);
                holder.periodText.setVisibility(View.GONE);
                holder.remainLabel.setVisibility(View.GONE);
                holder.remainText.setVisibility(View.GONE);
            } else {
                holder.timeLabel.setVisibility(View.VISIBLE);
                holder.periodText.setVisibility(View.VISIBLE);
                holder.remainLabel.setVisibility(View.VISIBLE);
                holder.remainText.setVisibility(View.VISIBLE);

                long enable_time = item.enable_time;
                long disable_time = item.disable_time;
                // A zero in either timestamp clears both texts instead of computing a period.
                if (enable_time != 0 && disable_time != 0) {
                    holder.periodText.setText(TimeFormatUtils.getMonCardTime(enable_time, disable_time) + "个月");
                    holder.remainLabel.setText("剩余时长");
                    // Remaining days are computed only for state 2; any other state shows "--".
                    if (state==2) {
                        holder.remainText.setText(TimeFormatUtils.getMonSurplusTime(enable_time, disable_time) + "天");
                    }else {
                        holder.remainText.setText("--");
                    }
                    // This runs after the state-based text, so a card past disable_time shows 已过期
                    // and the expired background even if its state chose waiting or normal. The
                    // branch only runs when pct_kind is not 2, so the plain card_bg_expired
                    // matches the family chosen above.
                    if (TimeUtil.currentUTCSec() > item.disable_time) {//到期
                        holder.remainText.setText("已过期");
                        holder.background.setBackgroundResource(R.drawable.card_bg_expired);
                    }
                } else {
                    holder.periodText.setText("");
                    holder.remainText.setText("");
                }

            }

            holder.parkName.setText(item.park_name);

            List<String> vehicle_sn_list=item.vehicle_sn_list;
            // Only the first plate in vehicle_sn_list is shown.
            holder.plateText.setText(vehicle_sn_list.get(0));
        }
    }
}
