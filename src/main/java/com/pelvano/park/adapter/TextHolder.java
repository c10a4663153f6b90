/*
 * Holds a title and a subtitle text view for one list row.
 */
package com.pelvano.park.adapter;

import android.widget.TextView;

class TextHolder {
    TextView titleView;
    TextView subtitleView;
}
