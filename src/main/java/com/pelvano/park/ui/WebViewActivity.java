/*
 * Shows a web page in a WebView with a title bar and a bar of back, forward, refresh and home
 * buttons. The URL, title and cookie flag arrive as intent extras built by getStartActIntent, and
 * a missing URL closes the screen at once. Before loading, session cookies are cleared when no
 * user is valid. loadUrl then either clears them again or sets the saved cookie value for the URL.
 * The back key steps through web history before the screen closes.
 */
package com.pelvano.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.constant.AppInfo;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SharedPrefs;

import java.util.HashMap;

public class WebViewActivity extends SuperBaseUI {
    /**
     * Tag added to every log line written by this activity.
     */
    String tag = getClass().getSimpleName();
    public boolean enabled = true;
    WebView webView;
    ProgressBar loadingBar;
    public ProgressBar progressBar;
    String url, pageTitle;

    ViewGroup bottomBar;
    ImageView buttonBack, buttonForward, buttonRefresh, buttonHome;
    TextView titleView;

    /**
     * These extra keys must match the ones read in onCreate; a null title is shown as empty.
     */
    public static Intent getStartActIntent(Context context, String urlstring, String title, boolean needcookie) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("html url", urlstring);
        intent.putExtra("title_text", title);
        intent.putExtra("need cookie", needcookie);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        url = intent.getStringExtra("html url");
        pageTitle = intent.getStringExtra("title_text");// 页面标题
        // needCookie is a field declared further down and defaults to false when the extra is
        // absent.
        needCookie = intent.getBooleanExtra("need cookie", false);// 是否需要带上cookie
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = "";
        }
        // An empty URL finishes the screen before any views are bound, after setContentView has
        // already run.
        if (TextUtils.isEmpty(url)) {
            Logger.error(tag, "pass in url null");
            closeActivity();
        } else {
            Logger.debug(tag, "onCreate, pass in url: " + url);

            // clickListener is a field initializer, so it is already set when these bind calls
            // attach it, even though it is declared further down.
            bindViews();
            bindBottomBar();

            webView = (WebView) findViewById(R.id.web_content);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Color 0 is fully transparent, so the layout's background shows through behind the
            // page.
            webView.setBackgroundColor(0);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // 设置UA信息
            String ua = webView.getSettings().getUserAgentString();
            // The app's version name is appended to the default user agent, separated by a space.
            webView.getSettings().setUserAgentString(ua + " demoapp/" + AppInfo.getApplicationVersionName());

            WebViewClient webClient = new WebViewClientImpl(this);
            webView.setWebViewClient(webClient);

            WebChromeClient chromeClient = new WebChromeClient();
            webView.setWebChromeClient(chromeClient);

            // Without a valid user, session cookies are removed before the first load even when
            // needCookie is set; loadUrl then sets the saved cookie again.
            if (!User.isUserValid()) {
                clearCookies();
            }

            loadUrl(url, needCookie);
        }
    }

    boolean cookieSynced = false;
    boolean needCookie = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void loadUrl(String url, boolean needCookie) {
        Logger.debug(tag, "loadUrl, url: " + url + ", needCookie: " + needCookie);
        try {
            // Without the cookie flag, session cookies are removed first so the page does not see
            // earlier ones.
            if (!needCookie) {
                clearCookies();
                webView.loadUrl(url);
            } else {
                // The header map stays empty; the cookie goes through CookieManager, not request
                // headers.
                HashMap<String, String> map = new HashMap<String, String>();
                String cookie = SharedPrefs.load("cookie value");
                // A missing saved value becomes an empty string, which is still set for the URL.
                if (TextUtils.isEmpty(cookie)) {
                    cookie = "";
                }
                setCookie(url, cookie);
                webView.loadUrl(url, map);
            }
        } catch (Exception e) {
            // Failures in cookie handling or loading are only logged; the screen stays open.
            Logger.error(tag, e);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key moves back through the WebView's history while there is any, and closes the
        // screen only at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity();
        }
    }

    void closeActivity() {
        finish();
    }

    private void bindViews() {
        // using default title bar
        this.findViewById(R.id.layout_back).setOnClickListener(clickListener);
        ((ImageView) findViewById(R.id.btn_close)).setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.txttitle);
        titleView.setText(pageTitle);
        titleView.setVisibility(View.VISIBLE);

        // progress bar
        progressBar = (ProgressBar) findViewById(R.id.my_progressbar);
    }

    private void bindBottomBar() {
        bottomBar = (ViewGroup) findViewById(R.id.bottom_bar);
        buttonBack = (ImageView) bottomBar.findViewById(R.id.btn_back);
        buttonForward = (ImageView) bottomBar.findViewById(R.id.btn_forward);
        loadingBar = (ProgressBar) bottomBar.findViewById(R.id.loadingPB);
        buttonRefresh = (ImageView) bottomBar.findViewById(R.id.btn_refresh);
        buttonHome = (ImageView) bottomBar.findViewById(R.id.btn_home);
        buttonBack.setOnClickListener(clickListener);
        buttonForward.setOnClickListener(clickListener);
        buttonRefresh.setOnClickListener(clickListener);
        buttonHome.setOnClickListener(clickListener);
        // Only the home button is explicitly enabled here; the others keep the state set in the
        // layout.
        buttonHome.setEnabled(true);
    }

    View.OnClickListener clickListener = new WebViewClickListener(this);

    final String scheme = "sampleapp://";
    final String pathSeparator = "/";
    final String productSegment = "product";

    void setCookie(String url, String cookie) {
        // createInstance must run before CookieSyncManager.getInstance, which throws
        // IllegalStateException otherwise; the final sync writes the cookie out before the page
        // loads.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    void clearCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Only session cookies are removed; persistent cookies stay, and no sync is done after the
        // removal.
        cookieManager.removeSessionCookie();
    }
}
