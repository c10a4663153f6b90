/*
 * Keyboard action listener that applies each key from the CustomKeyboard view to the window's
 * focused EditText at its selection start. Only onKey does work: cancel hides the keyboard, delete
 * removes the character before the cursor, mode change swaps the primary and secondary keyboards,
 * shift toggles letter case, and every other code is inserted as text.
 */
package com.pelvano.park.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/*** Class for handling onKeyboard actions.*/
class KeyActionHandler implements KeyboardView.OnKeyboardActionListener {

    final CustomKeyboard owner;

    KeyActionHandler(CustomKeyboard owner) { this.owner = owner; }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        View focusCurrent = owner.activity.getWindow().getCurrentFocus();

        // Only a view whose class is exactly EditText, not a subclass, is edited.
        if( focusCurrent==null || focusCurrent.getClass()!=EditText.class ) return;

        EditText edittext = (EditText) focusCurrent;
        Editable editable = edittext.getText();
        int start = edittext.getSelectionStart();

        if (primaryCode == Keyboard.KEYCODE_CANCEL ) {
            owner.hideCustomKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // With the cursor at 3 this deletes the character at index 2; at 0 nothing happens.
            if (editable!=null && start>0) editable.delete(start - 1, start);
        } else if (primaryCode == -10) { // 港
            editable.insert(start, "港");
        }
        else if (primaryCode == -11) {// 澳
            editable.insert(start, "澳");
        }
        else if (primaryCode == -12) {// 学
            editable.insert(start, "学");
        }
        else if (primaryCode == -13) {// 警
            editable.insert(start, "警");
        }
        else if (primaryCode == -14) {// 领
            editable.insert(start, "领");
        }
        else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {

            if (owner.secondaryShown) {
                owner.secondaryShown = false;
                owner.keyboardView.setKeyboard(owner.primaryKeyboard);
            } else {
                owner.secondaryShown = true;
                owner.keyboardView.setKeyboard(owner.secondaryKeyboard);
            }
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            owner.toggleLetterCase();
            // Setting the keyboard again makes the view redraw the labels that toggleLetterCase
            // changed.
            owner.keyboardView.setKeyboard(owner.primaryKeyboard);

        } else {
        	// Code 97 inserts a; after shift, toggleLetterCase has lowered it by 32 to 65, which
        	// inserts A.
        	editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override public void onPress(int primaryCode) {}
    @Override public void onRelease(int primaryCode) {}
    @Override public void onText(CharSequence text) {}
    @Override public void swipeDown() {}
    @Override public void swipeLeft() {}
    @Override public void swipeRight() {}
    @Override public void swipeUp() {}
}
