/*
 * Shows the image settings screen. It sets the shared title bar's title from a string resource and
 * hides its right-hand icon, and its event step only defers to the base class.
 */
package com.evmevex.mindeye.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EvmevexImageSetActivity extends EvmevexBaseActivity{
	private TextView	textView_common_titlebar_titles;
	private ImageView	imageView_common_titlebar_rights;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_image_set);
		// Views must be found in initView before event runs, since base-class handling may rely on
		// them.
		initView();
		event();
	}
	@Override
	public void initView() {
		super.initView();
		textView_common_titlebar_titles = (TextView) findViewById(R.id.textView_common_titlebar_title);
		textView_common_titlebar_titles.setText(R.string.evmevex_image_set_activity_title);
		imageView_common_titlebar_rights = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView_common_titlebar_rights.setVisibility(View.GONE);
	}
	
	@Override
	public void event() {
		super.event();
	}

}
