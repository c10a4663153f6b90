/*
 * Runnable posted to the main handler by MeTab.onLogout. It returns the tab to its logged-out
 * look: the five rows are blanked, phoneText shows the login string in green, the avatar is
 * disabled and phoneText becomes clickable.
 */
package com.pelvano.park.tab;

import com.pelvano.park.R;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;

class LogoutTask implements Runnable {
  final MeTab tab;

  LogoutTask(MeTab tab) {
    this.tab = tab;
  }

  @Override
  public void run() {
    try {
      tab.walletView.setText("");
      tab.couponView.setText("");
      tab.carView.setText("");
      tab.travelView.setText("");
      tab.settingView.setText("");

      tab.phoneText.setText(AppContext.getContext().getResources().getString(R.string.login));
      tab.phoneText.setTextColor(AppContext.getContext().getResources().getColor(R.color.green));

      tab.avatarView.setEnabled(false);
      tab.phoneText.setEnabled(true);
      tab.phoneText.setOnClickListener(tab);
    } catch (Exception e) {

      Logger.error("meTab onLogout exception");
      Logger.error(Logger.getStackTrace(e));
      e.printStackTrace();
    }
  }
}
