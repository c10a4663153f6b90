/*
 * Wraps the caller's listener for the dialog's positive button. The caller's handler runs before
 * the builder's dialog is dismissed.
 */
package com.pelvano.park.helper;

import android.view.View;

class PositiveClickListener implements View.OnClickListener
{
    final AlertDialogBuilder dialogBuilder;
    final View.OnClickListener listener;

    PositiveClickListener(AlertDialogBuilder dialogBuilder, View.OnClickListener listener)
    {
        this.dialogBuilder = dialogBuilder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        listener.onClick(v);
        dialogBuilder.dialog.dismiss();
    }
}
