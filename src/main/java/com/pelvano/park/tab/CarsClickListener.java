/*
 * Click handler for MeTab's cars row. When User.checkLogin(context, true) returns false, it opens
 * CarsManagerUI with a right-to-left transition, passing an intent with action "action_default"
 * and the default category.
 */
package com.pelvano.park.tab;

import android.content.Intent;
import android.view.View;

import com.pelvano.park.bean.User;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.utils.ActivityUtils;

class CarsClickListener implements View.OnClickListener {
  final MeTab tab;

  CarsClickListener(MeTab tab) {
    this.tab = tab;
  }

  @Override
  public void onClick(View v) {
    if (!User.checkLogin(tab.context, true)) {
      Intent intent = new Intent();
      intent.setAction("action_default");
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      ActivityUtils.goToActivityFromRight2Left(tab.context, CarsManagerUI.class, intent);
    }
  }
}
