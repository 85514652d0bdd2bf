/*
 * Shows, inside a WebView, the page whose address arrives in the url extra; MainActivity opens its
 * registration, participation and info pages here.
 */
package com.zalbevel.levinstaxiservice;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		getActionBar().setDisplayShowHomeEnabled(false);

		WebView webView = findViewById(R.id.webview);
		// Links open inside this page, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
