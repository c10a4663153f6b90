/*
 * Click handler for MeTab's travel-history row. It opens TravelHistoryUI with a right-to-left
 * transition, but only when User.checkLogin(context, true) returns false.
 */
package com.pelvano.park.tab;

import android.view.View;

import com.pelvano.park.bean.User;
import com.pelvano.park.ui.me.TravelHistoryUI;
import com.pelvano.park.utils.ActivityUtils;

class TravelHistoryClickListener implements View.OnClickListener {
  final MeTab tab;

  TravelHistoryClickListener(MeTab tab) {
    this.tab = tab;
  }

  @Override
  public void onClick(View v) {
    if (!User.checkLogin(tab.context, true)) {
      ActivityUtils.goToActivityFromRight2Left(tab.context, TravelHistoryUI.class);
    }
  }
}
