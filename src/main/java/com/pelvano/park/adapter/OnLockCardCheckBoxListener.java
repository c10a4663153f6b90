/*
 * Callback that receives a row position and its new checked state.
 */
package com.pelvano.park.adapter;

public interface OnLockCardCheckBoxListener {
	public void onLockCardCheckBox(int position, boolean isChecked);
}
