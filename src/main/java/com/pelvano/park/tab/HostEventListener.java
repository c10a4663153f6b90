/*
 * Event-bus listener that passes every event it receives, with its type and extra, straight to
 * HomeController.handleEvent.
 */
package com.pelvano.park.tab;

import com.pelvano.park.eventbus.AsyncDispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class HostEventListener implements AsyncDispatcherListener {
  final HomeController host;

  HostEventListener(HomeController host) {
    this.host = host;
  }

  @Override
  public void onEvent(EventType type, EventExtra extra) {
    host.handleEvent(type, extra);
  }
}
