/*
 * Creates a WebView in code as its whole content, and reads both the title and the page address
 * from the intent that started it.
 */
package com.mirabex.tunekast3.activities;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at extra content_url full screen, under the title content_title. Back ends it.
 */
public class FullScreenWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("content_title"));
        webView.loadUrl(getIntent().getStringExtra("content_url"));
    }
}
