/*
 * Callback that receives the previous and the new pager adapter when the adapter changes.
 */
package com.pelvano.park.view;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangedListener {
    public void onAdapterChanged(PagerAdapter oldAdapter,
            PagerAdapter newAdapter);
}
