/*
 * Shows the owning CustomKeyboard for a view that gains focus and hides it when the view loses
 * focus.
 */
package com.pelvano.park.keyboard;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final CustomKeyboard owner;

    FocusChangeListener(CustomKeyboard owner) { this.owner = owner; }

    public void onFocusChange(View v, boolean hasFocus){

        if (hasFocus) owner.showCustomKeyboard(v); else owner.hideCustomKeyboard();
    }
}
