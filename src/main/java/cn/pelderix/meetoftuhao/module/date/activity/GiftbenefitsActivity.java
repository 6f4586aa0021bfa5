/*
 * Opens a web page inside a JavaScript-enabled WebView, using the user-help layout with a fixed
 * title. The URL arrives as an intent string extra. A loading dialog is shown before the page
 * loads and is dismissed when the chrome client reports progress 100. HelpWebViewClient keeps
 * followed links inside this WebView. Because of that, onKeyDown can step back through the
 * WebView's history before the back key closes the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.cache.Logger;

public class GiftbenefitsActivity extends BaseActivity {
    private TextView titleTextView;
    private WebView webView;
    private LinearLayout backLayout;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView. A missing extra leaves url null, and that null is what gets
        // passed to loadUrl.
        url = getIntent().getStringExtra(StringCrypt.decrypt(""));
        setContentView(R.layout.yh_setting_userhelp);
        onMainShown();
    }

    void onMainShown() {
        titleTextView = (TextView) findViewById(R.id.yh_prompt_top_tx);
        titleTextView.setText(StringCrypt.decrypt(""));
        showLoadingDialog(null);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log(StringCrypt.decrypt(""), "" + newProgress);
                // Only the value 100 dismisses the dialog; a page whose progress never reaches 100
                // leaves the dialog shown.
                if (newProgress == 100) {
                    dismissDialog();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new HelpWebViewClient());
        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with WebView history goes back one page and consumes the event. With no history,
        // the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true stops the system from handing
            // the link to an external browser.
            view.loadUrl(url);   //载入网页
            return true;
        }
    }
}
