/*
 * Caches the background and four text views of one coupon row for CouponAdapter.
 */
package com.pelvano.park.adapter;

import android.view.View;
import android.widget.TextView;

class CouponViewHolder {
    View background;
    TextView moneyText;
    TextView titleText;
    TextView scopeText;
    TextView timeText;
}
