/*
 * Shows a short, centered toast built from the app's common toast layout, with the message as its
 * text. ToastUtil posts it to the main handler for messages of at most seven characters.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvano.park.R;

class CustomToastRunnable implements Runnable {
    
    final ToastUtil toastUtil;
    final Context context;
    final String message;

    CustomToastRunnable(ToastUtil toastUtil, Context context, String message) {
        this.toastUtil = toastUtil;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // The Toast is created from the application context, while the view is inflated with the
        // caller's context.
        Toast mToast = new Toast(context.getApplicationContext());
        View toast = View.inflate(context, R.layout.layout_common_toast, null);
        TextView tip = (TextView) toast.findViewById(R.id.toast_msg);
        tip.setText(message);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toast);
        mToast.show();
    }
}
