/*
 * Creator callbacks that rebuild the lazy pager's saved state from a parcel with the supplied
 * class loader, and allocate arrays of that state.
 */
package com.pelvano.park.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<LazyViewPager.SavedState> {

    @Override
    public LazyViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new LazyViewPager.SavedState(in, loader);
    }

    @Override
    public LazyViewPager.SavedState[] newArray(int size) {
        return new LazyViewPager.SavedState[size];
    }

}
