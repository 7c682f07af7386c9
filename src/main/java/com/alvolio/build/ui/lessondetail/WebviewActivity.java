/*
 * Shows a web page inside the app. The page address and screen title come from the "link" and
 * "link_title" intent extras. The WebView is configured, given a client that holds back some URLs,
 * and then loads the page. On destroy the WebView is emptied, detached and destroyed so it does
 * not outlive the screen, and the floating action bar is hidden each time the screen starts.
 */
package com.alvolio.build.ui.lessondetail;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;

public class WebviewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    protected void initData() {
        final String link = getIntent().getStringExtra("link");
        String link_title = getIntent().getStringExtra("link_title");
        titleBar.setTitle(link_title);

        WebSettings settings = web_view.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //设置webView支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setGeolocationEnabled(true);
        //  启用数据库
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // File access and cross access from file URLs stay off even though JavaScript is on.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // This call comes after LOAD_DEFAULT above and replaces it, so the mode in effect is
        // LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        web_view.setWebViewClient(new WebViewClient() {
            // intent:// and youku:// links are not loaded inside the WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith checks only the leading letters, so any URL that begins with "intent"
                // or "youku" is caught, not just those schemes; returning true with no other
                // action leaves the current page as it is.
                if( url.startsWith("intent")||url.startsWith("youku")){
                    return true;
                }else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        web_view.loadUrl(link);

    }


    @Override
    protected void onDestroy() {
        if (web_view != null) {
            // An empty document is loaded first so the current page's content goes before the
            // history is cleared and the view is detached. The view is removed from its parent
            // before destroy, and the field is nulled so a second call skips this block.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();
            ((ViewGroup) web_view.getParent()).removeView(web_view);
            web_view.destroy();
            web_view = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
