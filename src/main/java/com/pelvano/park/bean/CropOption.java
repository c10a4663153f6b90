/*
 * Groups a display title, an icon and an Intent into one option entry.
 */
package com.pelvano.park.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
