/*
 * Timer task that slows the picker's fling by 2 per tick until it stops. It then ends the timer
 * and sends a message so the handler reports the selected item.
 */
package com.pelvano.park.view;

import java.util.TimerTask;

class OSPickerScrollTask extends TimerTask {

    final OSPicker picker;

    OSPickerScrollTask(OSPicker picker) {
        super();

        this.picker = picker;
    }

    @Override
    public void run() {
        if (Math.abs(picker.scrollVelocity) < 2) {
            picker.scrollVelocity = 0;
            // The timer is cancelled and cleared before the message is sent, so no further ticks
            // run.
            picker.scrollTimer.cancel();
            picker.scrollTimer = null;
            picker.scrollHandler.obtainMessage().sendToTarget();
        } else {
            // Steps 2 toward zero, taking the sign from the velocity. For example, 7 becomes 5,
            // then 3, then 1; the next tick sees 1 below 2 and stops.
            picker.scrollVelocity -= picker.scrollVelocity
                    / Math.abs(picker.scrollVelocity) * 2;
        }
        picker.updateScroll();
        // postInvalidate is used because this code runs on the timer's thread, not the UI thread.
        picker.postInvalidate();
    }

}
