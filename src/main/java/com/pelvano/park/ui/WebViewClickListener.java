/*
 * Handles the web page toolbar buttons by view id; ids that are not listed are ignored.
 */
package com.pelvano.park.ui;

import android.view.View;

import com.pelvano.park.R;

class WebViewClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and close share one action: step back in page history when possible, otherwise
            // close the activity.
            case R.id.layout_back:  
            case R.id.btn_back:  //返回
            case R.id.btn_close:  //关闭
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                } else {
                    activity.closeActivity();
                }
                break;
            case R.id.btn_forward:  //前进
                activity.webView.goForward();
                break;
            case R.id.btn_refresh:  //刷新
                activity.webView.reload();
                break;
            case R.id.btn_home:  //首页
                // Home reloads the starting url with the activity's cookie flag.
                activity.loadUrl(activity.url, activity.needCookie);
                break;
        }
    }
}
