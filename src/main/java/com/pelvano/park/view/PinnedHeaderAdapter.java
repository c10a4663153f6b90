package com.pelvano.park.view;

import android.view.View;

/**
 * Gives the state and view setup for a header pinned over the list.
 */
public interface PinnedHeaderAdapter {

    /**
     * Returns the pinned header state for the given position.
     */
    public int getPinnedHeaderState(int position);

    /**
     * Configures the pinned header view for the given position.
     */
    public void configurePinnedHeader(View header, int position, int alpha);
}
