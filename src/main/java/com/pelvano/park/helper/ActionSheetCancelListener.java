package com.pelvano.park.helper;

import android.view.View;

/**
 * The cancel row only closes the sheet; no item listener runs.
 */
class ActionSheetCancelListener implements View.OnClickListener
{
    final ActionSheetDialog sheet;

    ActionSheetCancelListener(ActionSheetDialog sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v)
    {
        sheet.dialog.dismiss();
    }
}
