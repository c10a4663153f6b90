/*
 * Observer that forwards adapter data changes to the lazy pager. A change and an invalidation both
 * trigger the same onDataSetChanged refresh.
 */
package com.pelvano.park.view;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {

    final LazyViewPager pager;
    
    PagerDataObserver(LazyViewPager pager){
        this.pager = pager;
    }
    
    @Override
    public void onChanged() {
        pager.onDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.onDataSetChanged();
    }

}
