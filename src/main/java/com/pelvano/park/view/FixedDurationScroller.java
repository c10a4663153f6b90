/*
 * Scroller in which every scroll runs for the single duration held in scrollDuration, whatever
 * duration the caller asks for.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    /**
     * 滑动持续时长
     */
    private int scrollDuration = 0;
    
    public FixedDurationScroller(Context context) {
        super(context);
    }
    
    @Override    
    public void startScroll(int startX, int startY, int dx, int dy) {        
         // Use the fixed duration
        super.startScroll(startX, startY, dx, dy, scrollDuration);    
    }
    
    /**
     * Both startScroll overloads end here with scrollDuration, so a duration passed in by the
     * caller has no effect.
     */
    @Override    
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {        
         // Ignore received duration, use fixed one instead 
        super.startScroll(startX, startY, dx, dy, scrollDuration);    
    } 
    
}
