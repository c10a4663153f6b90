/*
 * Holds the image and text views of one card row so CardsAdapter2 can fill them without looking
 * them up again.
 */
package com.pelvano.park.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CardsViewHolder {
    public ImageView background;
    TextView parkName;
    TextView plateText;
    TextView timeLabel;
    TextView periodText;
    TextView remainLabel;
    TextView remainText;
}
