/*
 * Holds the icon, title, subtitle and two check box views of one list row.
 */
package com.pelvano.park.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckableViewHolder{
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	public CheckBox firstCheckBox;
	public CheckBox secondCheckBox;
}
