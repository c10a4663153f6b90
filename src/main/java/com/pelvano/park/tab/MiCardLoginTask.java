/*
 * Posted one second after login by MiCardTab.onLogin; it logs, then reloads the cards through
 * sendMsg.
 */
package com.pelvano.park.tab;

import com.pelvano.park.utils.Logger;

class MiCardLoginTask implements Runnable {
  final MiCardTab tab;

  MiCardLoginTask(MiCardTab tab) {
    this.tab = tab;
  }

  @Override
  public void run() {
    Logger.debug("MiCardTab ,begin msg");
    tab.sendMsg();
  }
}
