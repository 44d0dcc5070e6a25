package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The screens that need no server: each opens and does its one job. */
@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aboutPageLoadsTheBundledHtml() {
		EvmevexAboutWeActivity activity = Robolectric.setupActivity(EvmevexAboutWeActivity.class);
		WebView web = (WebView) activity.findViewById(R.id.webview_html);
		assertEquals("file:///android_asset/about.html", Shadows.shadowOf(web).getLastLoadedUrl());
		assertEquals("关于我们", title(activity));
	}

	@Test
	public void agreeingToTheProtocolReturnsOk() {
		EvmevexRegisterAgreeMentActivity activity = Robolectric.setupActivity(EvmevexRegisterAgreeMentActivity.class);
		TextView protocol = (TextView) activity.findViewById(R.id.user_register_protocol);
		assertTrue(protocol.getText().length() > 0);
		activity.findViewById(R.id.text_common_titlebar_agree).performClick();
		ShadowActivity shadow = Shadows.shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertNotNull(shadow.getResultIntent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingScreensShowTheirTitleAndHideTheRightButton() {
		EvmevexImageSetActivity image = Robolectric.setupActivity(EvmevexImageSetActivity.class);
		assertEquals("图像设置", title(image));
		assertEquals(View.GONE, image.findViewById(R.id.imageView_common_titlebar_right).getVisibility());
		EvmevexVoiceSetActivity voice = Robolectric.setupActivity(EvmevexVoiceSetActivity.class);
		assertEquals("声音设置", title(voice));
		assertEquals(View.GONE, voice.findViewById(R.id.imageView_common_titlebar_right).getVisibility());
	}

	@Test
	public void feedbackPreviewShowsThePictureAndReturnsItsId() throws Exception {
		File picture = folder.newFile("feedback.png");
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent().putExtra("feedBackImgId", 2).putExtra("imagePath", picture.getPath());
		EvmevexLookFeedBackImageActivity activity = Robolectric
				.buildActivity(EvmevexLookFeedBackImageActivity.class, intent).setup().get();
		ImageView shown = (ImageView) activity.findViewById(R.id.feedBackImage_iv);
		assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		activity.findViewById(R.id.imageView_common_titlebar_right).performClick();
		assertEquals(2, Shadows.shadowOf(activity).getResultIntent().getIntExtra("headImageId", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sdkDemoOpensWithItsFields() {
		com.bravarex.mindeyesdk.MainActivity activity = Robolectric.setupActivity(com.bravarex.mindeyesdk.MainActivity.class);
		EditText account = (EditText) activity.findViewById(com.bravarex.mindeyesdk.R.id.account_et);
		account.setText("demo");
		activity.findViewById(com.bravarex.mindeyesdk.R.id.login_btn).performClick();
		assertEquals("demo", account.getText().toString());
		assertNotNull(activity.findViewById(com.bravarex.mindeyesdk.R.id.info_tv));
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.textView_common_titlebar_title)).getText().toString();
	}
}
