/*
 * Shows reservations. Each row gets the park name, the plate, a parking-time text and a
 * remaining-time text, both computed from in_time and out_time. When the current time is past
 * out_time, the background, status label and status text are replaced with their timeout versions.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseListAdapter;
import com.pelvano.park.handler.msg.appbean.OrderParks;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.TimeUtil;

import java.util.List;

public class OrderParksAdapter extends BaseListAdapter<OrderParks> {
    public OrderParksAdapter(Context context, List<OrderParks> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderParksViewHolder holder;
        if (convertView == null) {
            holder = new OrderParksViewHolder();
            convertView = View.inflate(context, R.layout.order_list_item, null);
            holder.background = (ImageView) convertView.findViewById(R.id.item_card_card_bg);
            holder.parkName = (TextView) convertView.findViewById(R.id.item_card_address);
            holder.vehicleSn = (TextView) convertView.findViewById(R.id.item_card_car_number);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_label1);
            holder.parkTimeText = (TextView) convertView.findViewById(R.id.tv_card_temporary);
            holder.statusLabel = (TextView) convertView.findViewById(R.id.tv_label2);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_card_time);
            convertView.setTag(holder);
        } else {
            holder = (OrderParksViewHolder) convertView.getTag();
        }
        // bindView skips a null item and leaves the row as it was.
        bindView(holder, items.get(position));
        return convertView;
    }

    private void bindView(final OrderParksViewHolder holder, OrderParks item) {
        if (item != null) {
            // The label here and the background below are reset on every bind because a recycled
            // row may still show the timeout versions set further down.
            holder.statusLabel.setText("剩余时长");
            holder.parkName.setText(item.park_name);
            holder.vehicleSn.setText(item.vehicle_sn);
            holder.parkTimeText.setText(TimeFormatUtils.getParkTime(item.in_time, item.out_time));
            holder.statusText.setText(TimeFormatUtils.getLeftTime(item.in_time, item.out_time));
            holder.background.setBackgroundResource(R.drawable.order_list_item);

            // out_time is compared with TimeUtil.currentUTCSec(), so it must use the same unit; a
            // value equal to the current time does not yet count as a timeout.
            if (TimeUtil.currentUTCSec() > item.out_time) {
                holder.background.setBackgroundResource(R.drawable.order_bg_timeout);
                holder.statusLabel.setText("状态");
                holder.statusText.setText("已超时");
            }
        }
    }
}
