/*
 * Caches the four text views of one unpaid-record row.
 */
package com.pelvano.park.adapter;

import android.widget.TextView;

class FeeParkingRecordViewHolder {
    TextView parkName;
    TextView plateText;
    TextView inTime;
    TextView outTime;
}
