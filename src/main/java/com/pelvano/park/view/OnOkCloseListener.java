/*
 * Callback pair that either confirms with a chosen index or closes without a choice.
 */
package com.pelvano.park.view;

public interface OnOkCloseListener {

    public void onOk(int index);

    public void onClose();

}
