/*
 * Shows a remote HTML page in a WebView: initData configures the view and loads the page, onStart
 * hides the floating action bar, and onDestroy tears the WebView down before the base class
 * cleanup.
 */
package com.alvolio.build.ui.policy;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;

public class PrivatePolicyActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    protected void initData() {
        WebSettings settings = web_view.getSettings();
        settings.setSupportZoom(false);
        //将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false); // 是否允许Js打开新窗口
        web_view.loadUrl("http://app.example/constructCoachApi/html/ysxy.html");
    }

    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();
    }

    @Override
    protected void onDestroy() {
        if (web_view != null) {
            // Loading empty content and clearing history releases the current page before
            // detaching. The view is removed from its parent before destroy(), and the field is
            // nulled so the null check skips any second teardown.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();

            ((ViewGroup) web_view.getParent()).removeView(web_view);
            web_view.destroy();
            web_view = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_policy;
    }
}
