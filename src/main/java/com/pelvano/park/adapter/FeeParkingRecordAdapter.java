/*
 * Shows unpaid parking records. Each row gets the park name, the plate, and the entry and exit
 * times of the record's last parking entry. bindTimes writes literal marker text when that entry
 * list is null or empty, and "--" for any time of 1 or less.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseListAdapter;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.handler.msg.appbean.ParkingRecords;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;

import java.util.List;

public class FeeParkingRecordAdapter extends BaseListAdapter<Fee_parking_record> {
    public FeeParkingRecordAdapter(Context context, List<Fee_parking_record> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeParkingRecordViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.to_pay_list_item, null);
            holder = new FeeParkingRecordViewHolder();
            holder.parkName = (TextView) convertView.findViewById(R.id.park_name);
            holder.plateText = (TextView) convertView.findViewById(R.id.vehicle_sn);
            holder.inTime = (TextView) convertView.findViewById(R.id.tv_first_time);
            holder.outTime = (TextView) convertView.findViewById(R.id.tv_last_time);
            convertView.setTag(holder);
        } else {
            holder = (FeeParkingRecordViewHolder) convertView.getTag();
        }

        // The list is indexed directly, without the guard CardsAdapter2 uses.
        Fee_parking_record item = items.get(position);

        Logger.debug("position :"+item);

        holder.parkName.setText(item.park_name);
        holder.plateText.setText(item.vehicle_sn);

        bindTimes(holder,item);

        return convertView;
    }

    /**
     * Uses the last element of parking_records; a list of three entries shows the times of the
     * third.
     */
    private void bindTimes(final FeeParkingRecordViewHolder holder, Fee_parking_record item) {
        List<ParkingRecords> parking_records_list=item.parking_records;
        if (parking_records_list==null){
            holder.inTime.setText("parking_records == null");
            holder.outTime.setText("parking_records == null");
            return;
        }
        if (parking_records_list.size()==0){
            holder.inTime.setText("parking_records == 0");
            holder.outTime.setText("parking_records == 0");
            return;
        }

        ParkingRecords pr=parking_records_list.get(parking_records_list.size()-1);
        // Times of 0 or 1 are shown as "--"; larger values are formatted by
        // TimeFormatUtils.getFormaterDate.
        if (pr.in_time <= 1)
            holder.inTime.setText("--");
        else
            holder.inTime.setText(TimeFormatUtils.getFormaterDate(pr.in_time));
        if (pr.out_time <= 1)
            holder.outTime.setText("--");
        else
            holder.outTime.setText(TimeFormatUtils.getFormaterDate(pr.out_time));

    }
}
