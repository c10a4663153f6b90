/*
 * Click listener that only dismisses the platform-choosing dialog; it calls neither onChoose nor
 * onCancel on the dialog's choose listener.
 */
package com.pelvano.park.view;

import android.view.View;

class ChoosePlatformCancelListener implements android.view.View.OnClickListener {

    final ChoosePlatformDialog dialog;
    
    ChoosePlatformCancelListener(ChoosePlatformDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
