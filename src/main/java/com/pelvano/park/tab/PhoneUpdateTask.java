/*
 * Main-thread task posted by MeTab.onLogin. It shows the phone through ValidationUtil.regexPhone,
 * enables the avatar and disables phoneText.
 */
package com.pelvano.park.tab;

import com.pelvano.park.utils.ValidationUtil;

class PhoneUpdateTask implements Runnable {
  final MeTab tab;
  final String phone;

  PhoneUpdateTask(MeTab tab, String phone) {
    this.tab = tab;
    this.phone = phone;
  }

  @Override
  public void run() {
    tab.phoneText.setText(ValidationUtil.regexPhone(phone));
    tab.avatarView.setEnabled(true);
    tab.phoneText.setEnabled(false);
  }
}
