/*
 * Holds a card row's park-name and plate text views; CardsAdapter keeps it in the row's tag.
 */
package com.pelvano.park.adapter;

import android.widget.TextView;

class CardViewHolder  {
    TextView parkNameView;
    TextView vehicleSnView;
}
