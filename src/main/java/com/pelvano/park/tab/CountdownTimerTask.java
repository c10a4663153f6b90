/*
 * Counts up on HomeController's countText, one step per timer interval, and clears the search
 * icon's animation once the count passes finishValue; onFinish always shows finishValue.
 */
package com.pelvano.park.tab;

import android.os.CountDownTimer;

class CountdownTimerTask extends CountDownTimer {
  int tickCount = 0;
  final HomeController host;
  private int finishValue;

  public CountdownTimerTask(HomeController host, long millisInFuture, long interval,
                             int finishValue) {
    super(millisInFuture, interval);
    this.host = host;
    this.finishValue = finishValue;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // A finishValue of zero or less cancels the timer on its first tick and never touches the
    // text.
    if (finishValue <= 0) {
      cancel();
      if (null != host.searchIcon) {
        host.searchIcon.clearAnimation();
      }
    } else {
      // Example: finishValue 3 shows 0, 1, 2 and 3 on the first four ticks; every later tick only
      // clears the animation.
      if (finishValue >= tickCount) {
        host.countText.setText("" + (tickCount++));
      } else {
        if (null != host.searchIcon) {
          host.searchIcon.clearAnimation();
        }
      }
    }
  }

  @Override
  public void onFinish() {
    if (null != host.searchIcon) {
      host.searchIcon.clearAnimation();
    }
    host.countText.setText("" + finishValue);
  }
}
