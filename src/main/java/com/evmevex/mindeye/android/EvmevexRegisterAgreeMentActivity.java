/*
 * Shows the registration agreement in a scrollable text view with an agree button in the title
 * bar. Tapping agree returns RESULT_OK with an empty Intent and closes the screen.
 * EvmevexRegisterActivity then ticks its agreement checkbox.
 */
package com.evmevex.mindeye.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EvmevexRegisterAgreeMentActivity extends EvmevexBaseActivity implements View.OnClickListener{
	
	private TextView text_common_titlebar_agrees;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_register_xieyi);
		initView();
		event();
	}
	
	@Override
	public void initView() {
		super.initView();
		TextView title = (TextView) this.findViewById(R.id.textView_common_titlebar_title);
		title.setText(R.string.evmevex_register_activity_register_xieyi);
		
		text_common_titlebar_agrees = (TextView) this.findViewById(R.id.text_common_titlebar_agree);
		text_common_titlebar_agrees.setVisibility(View.VISIBLE);
	
		ImageView image_common_titlebar_right = (ImageView)this.findViewById(R.id.imageView_common_titlebar_right);
		image_common_titlebar_right.setVisibility(View.INVISIBLE);
		
		TextView user_register_protocol = (TextView) this.findViewById(R.id.user_register_protocol);
		// Lets long agreement text scroll inside the TextView itself.
		user_register_protocol.setMovementMethod(ScrollingMovementMethod.getInstance());
		

	}

	@Override
	public void event() {
		super.event();
		text_common_titlebar_agrees.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_common_titlebar_agree:
			Intent intent = new Intent();
			// A non-null Intent is returned because the caller's onActivityResult ignores results
			// with null data.
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
		
	}

}
