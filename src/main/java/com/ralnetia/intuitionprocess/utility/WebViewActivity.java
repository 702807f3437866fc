package com.ralnetia.intuitionprocess.utility;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the address passed under Constants.APP_WEB_URL_TYPE in a full-screen WebView. Links the
 * page opens stay inside this screen.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(Constants.APP_WEB_URL_TYPE));
    }
}
