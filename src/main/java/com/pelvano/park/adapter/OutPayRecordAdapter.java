/*
 * Lists unpaid parking records for OutPay01UI, showing the plate, the park name and the entry time
 * of each record's last parking entry. The activity serves as the Context for inflating rows.
 * getItem and getItemId both return the position rather than the record.
 */
package com.pelvano.park.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.ui.home.OutPay01UI;
import com.pelvano.park.utils.TimeFormatUtils;

import java.util.List;

public class OutPayRecordAdapter extends BaseAdapter {
    private List<Fee_parking_record> records;
    private OutPay01UI activity;

    public OutPayRecordAdapter(OutPay01UI activity, List<Fee_parking_record> items) {
        this.records = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutPayRecordViewHolder holder;
        if (convertView == null) {
            // The holder keeps a reference to this adapter.
            holder = new OutPayRecordViewHolder(this);
            convertView = View.inflate(activity, R.layout.outpayrecord_item, null);
            holder.plateText = (TextView) convertView.findViewById(R.id.sn);
            holder.parkNameText = (TextView) convertView.findViewById(R.id.park_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.park_date);
            convertView.setTag(holder);
        } else {
            holder = (OutPayRecordViewHolder) convertView.getTag();
        }
        Fee_parking_record item = records.get(position);
        holder.plateText.setText(item.vehicle_sn);
        holder.parkNameText.setText(item.park_name);
        // The time shown is in_time of the last element of parking_records, formatted by
        // getAppointFormatDate. An empty list makes get(-1) throw, so each record must hold at
        // least one entry.
        holder.timeText.setText(TimeFormatUtils.getAppointFormatDate(item.parking_records.get(item.parking_records.size()-1).in_time));
        return convertView;
    }
}
