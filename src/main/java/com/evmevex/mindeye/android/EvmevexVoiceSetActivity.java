/*
 * Shows the sound settings screen, which loads its layout and sets the shared title bar's text
 * while hiding its right-hand image.
 */
package com.evmevex.mindeye.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 声音设置
 */
public class EvmevexVoiceSetActivity extends EvmevexBaseActivity{

	private ImageView imageView_common_titlebar_rights;
	private TextView textView_common_titlebar_titles;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_voice_set);
		initView();
	}
	
	@Override
	public void initView() {
		// Called from onCreate after setContentView, since the title bar views are looked up in
		// that layout.
		super.initView();
		context = this;
		textView_common_titlebar_titles = (TextView) findViewById(R.id.textView_common_titlebar_title);
		textView_common_titlebar_titles.setText(R.string.evmevex_voice_set_activity_voiceset);
		imageView_common_titlebar_rights = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView_common_titlebar_rights.setVisibility(View.GONE);
	}
}
