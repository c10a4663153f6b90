/*
 * Applies a bottom-dialog choice to the add-car screen. A null value is ignored; otherwise the
 * text is shown, the list index is stored and a car type index is derived from the value.
 */
package com.pelvano.park.ui.me;

import com.pelvano.park.helper.BottomDialogListener;

/**
 * 车型选择监听器
 */
class AddCarDialogListener implements BottomDialogListener {

    final AddCarUI ui;

    AddCarDialogListener(AddCarUI ui) {
        this.ui = ui;
    }

    @Override
    public void onBottomDialogListener(String value, int index) {
        if (value != null) {
            ui.carTypeText.setText(value);
            ui.carSizeIndex = index;
            ui.carSize = ui.getCarTypeIndex(value);
        }
    }
}
