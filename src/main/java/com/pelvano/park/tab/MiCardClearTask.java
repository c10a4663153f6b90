/*
 * Main-thread task posted on logout that empties MiCardTab's shared card list and notifies its
 * adapter, skipping either step when null.
 */
package com.pelvano.park.tab;

class MiCardClearTask implements Runnable {
  final MiCardTab tab;

  MiCardClearTask(MiCardTab tab) {
    this.tab = tab;
  }

  @Override
  public void run() {
    if (tab.cards != null) {
      tab.cards.clear();
    }
    if (tab.adapter != null) {
      tab.adapter.notifyDataSetChanged();
    }
  }
}
