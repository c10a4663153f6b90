/*
 * Callback that receives the text of a clicked item.
 */
package com.pelvano.park.view;

public interface OnItemClickListener {

    public void onItemClick(String text);
}
