/*
 * Shows one row per Cards item with its park name and first vehicle plate, and reuses rows through
 * a CardViewHolder stored in each view's tag.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseListAdapter;
import com.pelvano.park.handler.msg.appbean.Cards;

import java.util.List;

public class CardsAdapter extends BaseListAdapter<Cards>{

    public CardsAdapter(Context context, List<Cards> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // New rows look up their text views once and store them in the tag, and recycled rows read
        // them back, so every view passed in must have been made by this branch.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = View.inflate(context, R.layout.cards_item, null);
            holder.parkNameView = (TextView) convertView.findViewById(R.id.text1);
            holder.vehicleSnView = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        Cards data = items.get(position);
        holder.parkNameView.setText(data.park_name);
        // Only the first plate is shown, and an empty vehicle_sn_list makes get(0) throw.
        holder.vehicleSnView.setText(data.vehicle_sn_list.get(0));
        return convertView;
    }
}
