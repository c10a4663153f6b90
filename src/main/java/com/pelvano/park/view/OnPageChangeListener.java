/*
 * Callback for page changes. It reports scroll progress (offset as a fraction and in pixels), page
 * selection, and scroll-state changes.
 */
package com.pelvano.park.view;

public interface OnPageChangeListener {


    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels);

    public void onPageSelected(int position);

    public void onPageScrollStateChanged(int state);
}
