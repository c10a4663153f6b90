/*
 * Feeds the keyword search screen's park list into list rows, recycling rows through a
 * ParkViewHolder stored as the view tag. Each row shows the park name, plus either the address and
 * a park icon or just a pre-pay icon, depending on the park's channel. The list is kept by
 * reference, not copied, so changes made to it elsewhere appear after notifyDataSetChanged.
 */
package com.pelvano.park.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.handler.msg.appbean.Parks;

import java.util.List;

class ParkListAdapter extends BaseAdapter
{
    List<Parks> parks;
    final PickParkByKeywordUI activity;

    /**
     * The raw List is stored without a type check; getView reads each element as Parks.
     */
    ParkListAdapter(PickParkByKeywordUI activity, List parks)
    {
        super();
        this.activity = activity;
        this.parks = parks;
    }

    @Override
    public int getCount()
    {
        return parks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return parks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id, so an id follows the slot, not the park, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ParkViewHolder holder = null;

        // Only a new row inflates the layout and looks up its child views; a recycled row reuses
        // the holder from its tag, which avoids repeating findViewById.
        if (convertView == null)
        {
            holder = new ParkViewHolder(this);
            convertView = View.inflate(activity, R.layout.layout_pick_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_top);
            holder.addressView = (TextView) convertView.findViewById(R.id.item_bottom);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon_type);
            convertView.setTag(holder);
        } else
        {
            holder = (ParkViewHolder) convertView.getTag();
        }

        String searchText = activity.searchInput.getText().toString();

        String name = parks.get(position).name;

        holder.nameView.setText(name);

        // Channel 1 hides the address and shows the pre-pay icon, and channel 0 shows the address
        // with the park icon. Any other value leaves a recycled row's previous visibility, address
        // and icon in place.
        if (parks.get(position).channel == 1)
        {
            holder.addressView.setVisibility(View.GONE);
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pre_park_pay_icon));
        } else if (parks.get(position).channel == 0)
        {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(parks.get(position).address);
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.park_icon));
        }

        final String temp = searchText.toLowerCase();
        final String text = name.toLowerCase();

        if (!TextUtils.isEmpty(temp))
        {
            if (text.contains(temp))
            {
            }
        }

        return convertView;
    }
}
