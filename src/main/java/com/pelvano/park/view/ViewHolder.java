/*
 * Cached row views, the title text and the icon, stored in a row's tag.
 */
package com.pelvano.park.view;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView titleText;
    ImageView iconView;
}
