/*
 * Click handler for MeTab's setting row. It opens SettingUI with a right-to-left transition, but
 * only when User.checkLogin(context, true) returns false.
 */
package com.pelvano.park.tab;

import android.view.View;

import com.pelvano.park.bean.User;
import com.pelvano.park.ui.me.SettingUI;
import com.pelvano.park.utils.ActivityUtils;

class SettingClickListener implements View.OnClickListener {
  final MeTab tab;

  SettingClickListener(MeTab tab) {
    this.tab = tab;
  }

  @Override
  public void onClick(View v) {
    if (!User.checkLogin(tab.context, true)) {
      ActivityUtils.goToActivityFromRight2Left(tab.context, SettingUI.class);
    }
  }
}
