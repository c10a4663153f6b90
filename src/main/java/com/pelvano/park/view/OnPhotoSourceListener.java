/*
 * Callback that tells which photo source was picked: the camera or the gallery.
 */
package com.pelvano.park.view;

public interface OnPhotoSourceListener {

    public void onCamera();
    
    public void onGallery();
    
}
