/*
 * Shows a standard toast with the application context. Text longer than 12 chars uses LENGTH_LONG,
 * so 13 chars shows long and 12 shows short.
 */
package com.pelvano.park.utils;

import android.widget.Toast;

class ToastShowRunnable implements Runnable{
	
    final ToastUtil toastUtil;
    final String message;

    ToastShowRunnable(ToastUtil toastUtil, String message) {
        this.toastUtil = toastUtil;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(AppContext.getContext(), message, message.length() > 12 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
