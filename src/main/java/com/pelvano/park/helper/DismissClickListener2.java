/*
 * Click handler for the default confirm button that AlertDialogBuilder adds when no button was
 * set. It only dismisses the builder's dialog.
 */
package com.pelvano.park.helper;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener
{
    final AlertDialogBuilder dialogBuilder;

    DismissClickListener2(AlertDialogBuilder dialogBuilder)
    {
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(View v)
    {
        dialogBuilder.dialog.dismiss();
    }
}
