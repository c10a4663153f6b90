/*
 * Turns the camera torch on or off when the flash button is tapped. It flips the static
 * DebugConfig.debug flag and then sets both the button icon and the camera flash mode from the new
 * value. It does nothing while CaptureUI2 has no open camera.
 */
package com.pelvano.park.ui.home;

import android.hardware.Camera;
import android.view.View;

import com.pelvano.park.R;
import com.pelvano.park.constant.DebugConfig;

class FlashToggleListener implements View.OnClickListener {

  final CaptureUI2 activity;

  FlashToggleListener(final CaptureUI2 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
      if (activity.camera != null) {
        // Because the flag is static, its value outlives this screen. The first tap on a new
        // screen starts from whatever value it was left at.
        DebugConfig.debug = !DebugConfig.debug;
        if (DebugConfig.debug) {
          activity.flashButton.setImageResource(R.drawable.btn_light_on);
          // The flash mode is changed by reading the current parameters, changing only the flash
          // mode, and writing them back.
          Camera.Parameters p = activity.camera.getParameters();
          p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
          activity.camera.setParameters(p);
        } else {
          activity.flashButton.setImageResource(R.drawable.btn_light_off);
          Camera.Parameters p = activity.camera.getParameters();
          p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
          activity.camera.setParameters(p);
        }
      }
  }
}
