/*
 * Opens the navigation screen for one park when its button in the map popup is pressed, passing
 * the coordinates, the name and the park object.
 */
package com.pelvano.park.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.ui.BNGuideMainActivity;

class ParkNavClickListener implements View.OnClickListener {

    final Parks park;
    final MapHelper helper;

    ParkNavClickListener(MapHelper helper,Parks park) {
        this.helper = helper;
        this.park = park;
    }
    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The coordinates are stored both as plain doubles and inside the serialized park.
        bundle.putDouble("latitude", park.latitude);
        bundle.putDouble("longitude", park.longitude);
        bundle.putString("park_name", park.name);
        bundle.putSerializable("park", park);
        intent.putExtras(bundle);
        // The helper's activity serves as both the context and the launcher.
        intent.setClass(helper.activity, BNGuideMainActivity.class);
        helper.activity.startActivity(intent);
    }
}
