/*
 * Item click handler for the platform-choosing dialog's list. It closes the dialog and then passes
 * the clicked row's position to the dialog's choose listener.
 */
package com.pelvano.park.view;

import android.view.View;
import android.widget.AdapterView;

class ChoosePlatformItemClickListener implements AdapterView.OnItemClickListener {

    final ChoosePlatformDialog dialog;
    
    ChoosePlatformItemClickListener(ChoosePlatformDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.dialog.dismiss();
        // The choose listener is optional; if none is set, a click only dismisses the dialog.
        if(dialog.chooseListener != null){
            dialog.chooseListener.onChoose(position);
        }
    }

}
