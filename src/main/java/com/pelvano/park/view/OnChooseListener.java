/*
 * Callback for a choice dialog that reports either the picked index or a cancel.
 */
package com.pelvano.park.view;

public interface OnChooseListener {

   public void onChoose(int index);

   public void onCancel();
}
