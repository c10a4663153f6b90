/*
 * Feeds a list of short strings into an AdapterView, one inflated item_car_number cell per string,
 * and recycles cells through a holder kept in the view tag, so findViewById runs only when a cell
 * is first inflated. The list is held by reference, so getCount and getView read whatever it
 * contains at the time of each call.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.park.R;

import java.util.List;

/**
 * Grid of plate prefixes (province abbreviations and letters); one text cell per item.
 */
public class CarNumberAdapter extends BaseAdapter {
    private List<String> items;
    private LayoutInflater inflater;

    public CarNumberAdapter(List<String> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_number, parent, false);
            holder = new TextHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_txt);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries the holder set on it when it was first inflated, so
            // only the text changes.
            holder = (TextHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position));
        return convertView;
    }
}
