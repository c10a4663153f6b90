/*
 * Callback that receives the position of the clicked action-sheet item.
 */
package com.pelvano.park.helper;

public interface OnSheetItemClickListener
{
    void onClick(int which);
}
