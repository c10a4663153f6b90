/*
 * Registered in MiCardTab's constructor for micard_changed; it reloads the cards through sendMsg
 * and ignores the event's type and extra.
 */
package com.pelvano.park.tab;

import com.pelvano.park.eventbus.AsyncDispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class MiCardEventListener implements AsyncDispatcherListener {
  final MiCardTab tab;

  MiCardEventListener(MiCardTab tab) {
    this.tab = tab;
  }

  @Override
  public void onEvent(EventType type, EventExtra extra) {
    tab.sendMsg();
  }
}
