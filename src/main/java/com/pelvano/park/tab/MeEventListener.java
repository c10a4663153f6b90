/*
 * Listener that MeTab registers for crop_photo and select_default_car events; it hands each event
 * to MeTab.handleEvent.
 */
package com.pelvano.park.tab;

import com.pelvano.park.eventbus.AsyncDispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class MeEventListener implements AsyncDispatcherListener {
  final MeTab tab;

  MeEventListener(MeTab tab) {
    this.tab = tab;
  }

  @Override
  public void onEvent(EventType type, EventExtra extra) {
    tab.handleEvent(type, extra);
  }
}
