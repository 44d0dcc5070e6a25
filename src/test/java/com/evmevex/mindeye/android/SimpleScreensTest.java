/*
 * Drives two screens under Robolectric with no server behind them. The feedback preview is given a
 * picture path and an id in its intent, must show that picture, and must hand the id back when
 * closed. The SDK demo screen must keep what is typed in its account field after its login button
 * is clicked. The first test writes a real 8x6 PNG so the screen decodes a file that exists, and
 * the width check proves the shown bitmap came from that file.
 */
package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The screens that need no server: each opens and does its one job. */
@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so the written
	 * picture never outlives its test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void feedbackPreviewShowsThePictureAndReturnsItsId() throws Exception {
		File picture = folder.newFile("feedback.png");
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The id goes in as "feedBackImgId" and must come back as "headImageId". The -1 default in
		// the assertion makes a missing extra fail.
		Intent intent = new Intent().putExtra("feedBackImgId", 2).putExtra("imagePath", picture.getPath());
		EvmevexLookFeedBackImageActivity activity = Robolectric
				.buildActivity(EvmevexLookFeedBackImageActivity.class, intent).setup().get();
		ImageView shown = (ImageView) activity.findViewById(R.id.feedBackImage_iv);
		assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		// One click both sets the result and finishes the screen. isFinishing turns true once
		// finish() is called, before any destroy step runs.
		activity.findViewById(R.id.imageView_common_titlebar_right).performClick();
		assertEquals(2, Shadows.shadowOf(activity).getResultIntent().getIntExtra("headImageId", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sdkDemoOpensWithItsFields() {
		com.bravarex.mindeyesdk.MainActivity activity = Robolectric.setupActivity(com.bravarex.mindeyesdk.MainActivity.class);
		EditText account = (EditText) activity.findViewById(com.bravarex.mindeyesdk.R.id.account_et);
		// The test checks only that the typed text survives the click and that the info view
		// exists, not what the login does.
		account.setText("demo");
		activity.findViewById(com.bravarex.mindeyesdk.R.id.login_btn).performClick();
		assertEquals("demo", account.getText().toString());
		assertNotNull(activity.findViewById(com.bravarex.mindeyesdk.R.id.info_tv));
	}
}
