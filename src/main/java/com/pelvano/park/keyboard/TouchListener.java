package com.pelvano.park.keyboard;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class TouchListener implements View.OnTouchListener {

    final CustomKeyboard owner;

    TouchListener(CustomKeyboard owner) { this.owner = owner; }

    public boolean onTouch(View v, MotionEvent event) {

        // With TYPE_NULL set, the EditText handles the touch and places the caret without opening
        // the system keyboard. The saved type, including the no-suggestions flag, is then
        // restored.
        int inType = ((EditText)v).getInputType();      // Backup the input type
        ((EditText)v).setInputType(InputType.TYPE_NULL); // Disable standard keyboard
        ((EditText)v).onTouchEvent(event);            // Let the EditText handle the touch
        ((EditText)v).setInputType(inType);             // Restore input type

        return true; // Consume the touch event
    }
}
