/*
 * One platform row: its display text and icon resource id, plus the dialog that owns it.
 */
package com.pelvano.park.view;

class PlatformItem {

    final ChoosePlatformDialog dialog;
    
    String text;
    
    int icon;
    
    PlatformItem(ChoosePlatformDialog dialog,String text,int icon){
        this.dialog = dialog;
        this.text = text;
        this.icon = icon;
    }
}
