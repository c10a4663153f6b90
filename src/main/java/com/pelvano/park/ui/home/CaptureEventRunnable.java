/*
 * Carries one event type and its extra across a handler post, then hands both to
 * CaptureUI2.dispatchEvent through the listener's captureUI field. The values are captured at
 * construction, so the posted task sees the event as it was when it was received.
 */
package com.pelvano.park.ui.home;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class CaptureEventRunnable implements Runnable {

  final EventExtra extra;
  final EventType type;
  final CaptureEventListener listener;

  CaptureEventRunnable(final CaptureEventListener listener, EventType eventType, EventExtra obj) {
    this.listener = listener;
    this.extra = obj;
    this.type = eventType;
  }

  @Override
  public void run() {
    listener.captureUI.dispatchEvent(type, extra);
  }

}
