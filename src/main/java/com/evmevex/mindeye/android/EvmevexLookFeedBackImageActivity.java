/*
 * Shows a feedback image decoded from a file path passed in the intent. When the title bar delete
 * button is tapped, it returns that image's id to the caller and closes.
 */
package com.evmevex.mindeye.android;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class EvmevexLookFeedBackImageActivity extends EvmevexBaseActivity implements View.OnClickListener {
	private int imageId;
	private String imagePath;
	private ImageView delImageView;
	private ImageView feedBackImage_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_feedback_image);
		// Without extras, imageId stays 0 and imagePath stays null.
		if (this.getIntent().getExtras() != null) {
			imageId = this.getIntent().getExtras().getInt("feedBackImgId");
			imagePath = this.getIntent().getExtras().getString("imagePath");
		}
		delImageView = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		delImageView.setVisibility(View.VISIBLE);
		delImageView.setImageDrawable(getResources().getDrawable(R.drawable.evmevex_suggestion_delete_normal));
		delImageView.setOnClickListener(this);
		feedBackImage_iv = (ImageView) findViewById(R.id.feedBackImage_iv);
		// decodeFile returns null when the file cannot be decoded, so the view is then left
		// without an image.
		feedBackImage_iv.setImageBitmap(BitmapFactory.decodeFile(imagePath));// 设置图片
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_common_titlebar_right:
			delImageView.setImageDrawable(getResources().getDrawable(R.drawable.evmevex_suggestion_delete_pressed));
			Intent intent = new Intent();
			// The id goes back under "headImageId", not the incoming "feedBackImgId" key, so the
			// caller must read that key.
			intent.putExtra("headImageId", imageId);
			// Result code 0 is the value of RESULT_CANCELED, so the caller has to take the id from
			// the data sent with that code.
			setResult(0, intent); // 通过setResult的方法来传递数据
			finish();
			break;
		default:
			break;
		}
	}
}
