/*
 * Callback that receives the text of the selected item; OSPickerHandler calls it after a picker
 * scroll stops.
 */
package com.pelvano.park.view;

public interface OnItemSelectListener {

    public void onItemSelect(String text);

}
