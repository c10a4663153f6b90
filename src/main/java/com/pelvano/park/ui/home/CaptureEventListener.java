/*
 * Receives dispatcher events for CaptureUI2 and, after logging the type, posts each one to the
 * handler from AppContext.getMainHandler. CaptureUI2.dispatchEvent therefore runs on that
 * handler's thread, not the caller's.
 */
package com.pelvano.park.ui.home;

import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;

class CaptureEventListener implements DispatcherListener {

  final CaptureUI2 captureUI;

  CaptureEventListener(final CaptureUI2 captureUI) {
    this.captureUI = captureUI;
  }

  @Override
  public void onEvent(EventType eventType, EventExtra obj) {
    Logger.debug(CaptureUI2.TAG, "CaptureUI2 onEvent  " + eventType.name());

    AppContext.getMainHandler().post(new CaptureEventRunnable(this, eventType, obj));
  }
}
