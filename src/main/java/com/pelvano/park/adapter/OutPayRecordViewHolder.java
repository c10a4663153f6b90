/*
 * Caches the three text views of one unpaid-record row and keeps the adapter that created it.
 */
package com.pelvano.park.adapter;

import android.widget.TextView;

class OutPayRecordViewHolder {
    final OutPayRecordAdapter adapter;
    public TextView plateText;
    public TextView parkNameText;
    public TextView timeText;

    OutPayRecordViewHolder(OutPayRecordAdapter outPayRecordAdapter) {
        this.adapter = outPayRecordAdapter;
    }

}
