/*
 * Starts a camera autofocus with CaptureUI2's callback, but only while the preview is marked
 * active, so nothing happens after the camera has been released.
 */
package com.pelvano.park.ui.home;

class AutoFocusRunnable implements Runnable {

  final CaptureUI2 activity;

  AutoFocusRunnable(final CaptureUI2 activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (activity.previewActive) {
      activity.camera.autoFocus(activity.autoFocusCallback);
    }

  }
}
