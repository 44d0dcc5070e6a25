/*
 * Shows a static about page from the app's bundled assets in a WebView under the shared title bar.
 * onCreate sets the layout before initView, because initView looks up the views in that layout.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class EvmevexAboutWeActivity extends EvmevexBaseActivity implements View.OnClickListener{
	private WebView webview_htmls;
	private TextView textView_common_titlebar_titles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_about_we);
		initView();
		event();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		super.initView();
		webview_htmls = (WebView) findViewById(R.id.webview_html);
		webview_htmls.getSettings().setJavaScriptEnabled(true);
		webview_htmls.loadUrl("file:///android_asset/about.html");
		textView_common_titlebar_titles = (TextView) findViewById(R.id.textView_common_titlebar_title);
		textView_common_titlebar_titles.setText(R.string.evmevex_more_activity_about_we);
	}

	@Override
	public void event() {
		super.event();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
