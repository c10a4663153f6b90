/*
 * Caches the background image and six text views of one reservation row for OrderParksAdapter.
 */
package com.pelvano.park.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderParksViewHolder {
    public ImageView background;
    TextView parkName;
    TextView vehicleSn;
    TextView timeLabel;
    TextView parkTimeText;
    TextView statusLabel;
    TextView statusText;
}
