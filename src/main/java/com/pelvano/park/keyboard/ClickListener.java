/*
 * Click listener that shows the owning CustomKeyboard for the clicked view and hides the system
 * keyboard.
 */
package com.pelvano.park.keyboard;

import android.view.View;

class ClickListener implements View.OnClickListener {

    final CustomKeyboard owner;

    ClickListener(CustomKeyboard owner) { this.owner = owner; }

    public void onClick(View v) { owner.showCustomKeyboard(v); }
}
