/*
 * Key listener that closes a loading dialog when the Back key goes down.
 */
package com.pelvano.park.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {

  final LoadingDialog dialog;
  
  LoadingDialogKeyListener(LoadingDialog dialog){
    this.dialog = dialog;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if ((KeyEvent.KEYCODE_BACK == keyCode)
              && (event.getAction() == KeyEvent.ACTION_DOWN)) {
          // Dismisses the dialog passed to onKey, not the stored field. Returning false leaves the
          // event unconsumed, so default key handling still runs.
          dialog.dismiss();
      }
      return false;
  }

}
