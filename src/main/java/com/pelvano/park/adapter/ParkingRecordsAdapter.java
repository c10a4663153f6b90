/*
 * Shows a parking history. Position 0 is a top item with its own layout and no bound data. Every
 * later position shows the in time, out time and duration of the record at that index. Each call
 * inflates a fresh view, so a recycled view of the other layout is never reused.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseListAdapter;
import com.pelvano.park.handler.msg.appbean.ParkingRecords;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;

import java.util.List;

public class ParkingRecordsAdapter extends BaseListAdapter<ParkingRecords> {
    public ParkingRecordsAdapter(Context context, List<ParkingRecords> items) {
        super(context, items);
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts are declared: the top item and the record rows.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug("history  当前 position "+position);
        // The record at index 0 is never displayed, because position 0 always gets the top layout.
        if (position == 0) {
            convertView = View.inflate(context, R.layout.parking_record_top_item, null);
        } else {
            convertView = View.inflate(context, R.layout.parking_record_bottom_item, null);

            TextView inTimeText = (TextView) convertView.findViewById(R.id.tv_in_time);
            TextView outTimeText = (TextView) convertView.findViewById(R.id.tv_out_time);
            TextView durationText = (TextView) convertView.findViewById(R.id.tv_duration);


            ParkingRecords pr=items.get(position);
            Logger.debug("position = "+position+",当前 ParkingRecords pr "+pr);
            // Times of 1 or less show "--"; larger ones go through getFormaterDate.
            if (pr.in_time <= 1)
                inTimeText.setText("--");
            else
                inTimeText.setText(TimeFormatUtils.getFormaterDate(pr.in_time));
            if (pr.out_time <= 1)
                outTimeText.setText("--");
            else
                outTimeText.setText(TimeFormatUtils.getFormaterDate(pr.out_time));

            // A duration is computed only when both times are above 1; otherwise the text shows a
            // dash in its place.
            if (pr.in_time>1&&pr.out_time>1) {
                durationText.setText("(停车时长" + TimeFormatUtils.getTimeForStartAndEnd(pr.in_time, pr.out_time) + ")");
            }else {
                durationText.setText("(停车时长 --)");
            }
        }
        return convertView;
    }
}
