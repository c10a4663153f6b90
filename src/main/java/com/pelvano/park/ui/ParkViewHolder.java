/*
 * Caches the name, address and icon views of one park row so ParkListAdapter can refill a recycled
 * row without looking them up again. It also keeps a reference to the adapter that created it.
 */
package com.pelvano.park.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ParkViewHolder
{
    final ParkListAdapter adapter;
	TextView nameView;
    TextView addressView;
    ImageView iconView;
    ParkViewHolder(ParkListAdapter parkListAdapter) {
        this.adapter = parkListAdapter;
    }
}
