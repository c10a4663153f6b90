/*
 * Handler that reports the picker's selected item, as a string, to its select listener whenever
 * any message arrives.
 */
package com.pelvano.park.view;

import android.os.Handler;
import android.os.Message;

class OSPickerHandler extends Handler {

    final OSPicker picker;
    
    OSPickerHandler(OSPicker picker){
        this.picker = picker;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        // The message content is ignored, and the listener is optional.
        if (picker.itemSelectListener != null) {
            picker.itemSelectListener.onItemSelect((String) picker.items
                    .get(picker.selectedIndex));
        }
    }

}
