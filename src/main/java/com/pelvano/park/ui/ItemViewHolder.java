/*
 * Plain holder for one list row's views: the root, title and subtitle texts, price and time texts,
 * and two buttons.
 */
package com.pelvano.park.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class ItemViewHolder
{
	View root;
	TextView titleView, subtitleView;
	TextView priceView, timeView;
	Button leftButton, rightButton;
}
