package com.pelvano.park.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelvano.park.R;
import com.pelvano.park.utils.Logger;

import java.util.List;

/**
 * Drives a KeyboardView for registered EditTexts in place of the system soft keyboard. Only the
 * primary keyboard changes case; the secondary one is what KEYCODE_MODE_CHANGE switches to.
 */
public class CustomKeyboard {

	/*** The Keyboard*/
    Keyboard primaryKeyboard;
    Keyboard secondaryKeyboard;

    /** A link to the KeyboardView that is used to render the keyboard.*/
    KeyboardView keyboardView;

    /** The activity, which holds the views.*/
    Activity activity;

    private KeyboardView.OnKeyboardActionListener keyActionHandler = new KeyActionHandler(this);

    /** Whether the secondary keyboard is being shown or not.*/
    public boolean secondaryShown = false;

    /*** Whether the current keyboard is using uppercase or not.*/
    public boolean uppercase = false;

    public CustomKeyboard(Activity activity, int secondaryLayoutID, int primaryLayoutID, KeyboardView keyboardView) {


    	secondaryKeyboard = new Keyboard(activity, R.xml.symbols);

        this.activity = activity;
        this.keyboardView = keyboardView;

        this.primaryKeyboard = new Keyboard(this.activity, primaryLayoutID);

        this.keyboardView.setKeyboard(primaryKeyboard);
        this.keyboardView.setPreviewEnabled(false);
        this.keyboardView.setOnKeyboardActionListener(keyActionHandler);

        // Keeps the system soft keyboard hidden for this window, so only the custom view appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /*** Causes the alphabet case to change between upper and lower*/
    final void toggleLetterCase() {

        List<Keyboard.Key> keyList = primaryKeyboard.getKeys();

        if (uppercase) {

            uppercase = false;

            for (Keyboard.Key key : keyList) {

                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    // Letter key codes follow ASCII, where lowercase is uppercase plus 32, e.g.
                    // 'A' (65) becomes 'a' (97). Toggling twice restores the original codes.
                    key.codes[0] = key.codes[0] + 32 ;
                }
            }
        } else {

            uppercase = true;

            for (Keyboard.Key key : keyList) {

                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32 ;
                }
            }
        }
    }

    /*** Checks if the supplemented string is an alphabetic letter.*/
    private boolean isLetter(String str) {
        // Case-insensitive. A label counts as a letter when it occurs in the lowercase alphabet,
        // so any single letter a to z matches.
        return "abcdefghijklmnopqrstuvwxyz".indexOf(str.toLowerCase()) > -1;
    }

    /*** Returns whether the CustomKeyboard is visible.*/
    public boolean isCustomKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Make the CustomKeyboard visible, and hide the system keyboard for view v.
     */
    public void showCustomKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        try {
        	// Moves the caret to the end of the text. A non-EditText view fails the cast and null
        	// fails on getText; both are only logged, and the keyboard stays visible.
        	EditText et = (EditText)v;
        	et.setSelection(et.getText().toString().length());
		} catch (Exception e) {
			Logger.e("et exception");
		}

        // Hides the system keyboard after the custom one is shown. This is skipped when v is null.
        if( v != null) ((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /*** Make the CustomKeyboard visible*/
    public void showKeyboard() {

        int visibility = keyboardView.getVisibility();

        // Shows the view from either GONE or INVISIBLE; hideCustomKeyboard uses INVISIBLE, so the
        // view keeps its layout space.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /*** Make the CustomKeyboard invisible.*/
    public void hideCustomKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /*** Register the given EditText for using this custom keyboard.*/
    public void registerEditText(EditText et) {

        // Focus shows and hides the keyboard, a click reopens it, and touch places the caret
        // without opening the system keyboard.
        et.setOnFocusChangeListener(new FocusChangeListener(this));          
        et.setOnClickListener(new ClickListener(this)); 

        et.setOnTouchListener(new TouchListener(this));               
        // OR-ing keeps the field's existing input type bits and only adds the no-suggestions flag.
        et.setInputType(et.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }
}
