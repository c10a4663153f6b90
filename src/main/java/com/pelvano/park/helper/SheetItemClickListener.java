/*
 * Click handler bound to one sheet item's position. It passes the stored index to the caller's
 * callback, then dismisses the action sheet's dialog.
 */
package com.pelvano.park.helper;

import android.view.View;

class SheetItemClickListener implements View.OnClickListener
{

    final ActionSheetDialog dialog;
    final OnSheetItemClickListener listener;
    final int index;

    SheetItemClickListener(ActionSheetDialog dialog, OnSheetItemClickListener listener, int index)
    {
        this.dialog = dialog;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View v)
    {
        listener.onClick(index);
        dialog.dialog.dismiss();

    }
}
