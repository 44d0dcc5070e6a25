package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevex.mindeye.android.DB.EvmevexScreencapDBManger;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 20 and 21: the captured pictures and the local recordings, grouped by date. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void capturedPicturesAreGroupedByDateAndTheSelectedAreDeleted() throws Exception {
		EvmevexScreencapDBManger db = new EvmevexScreencapDBManger(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 2; i++) {
			File picture = folder.newFile("cap" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			db.insertData("10:0" + i, "cap" + i, "2016-05-01", picture.getPath());
		}
		EvmevexLookPicActivity activity = Robolectric.setupActivity(EvmevexLookPicActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listView_LookPicActivity);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2016-05-01", ((TextView) row.findViewById(R.id.textView_listitem_lookpic_date)).getText().toString());
		assertEquals(2, ((ViewPager) row.findViewById(R.id.viewPager_listitem_lookpic)).getAdapter().getCount());

		activity.findViewById(R.id.imageView_common_titlebar_right).performClick();
		activity.findViewById(R.id.imageView_LookPicActivity_select_all).performClick();
		activity.findViewById(R.id.layout_LookPicActivity_listview_foot).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(db.selectDataGroupByDate().isEmpty());
	}

	@Test
	public void localRecordingsAreListedByDate() {
		EvmevexPlayBackLocalActivity activity = Robolectric.setupActivity(EvmevexPlayBackLocalActivity.class);
		assertEquals("本地录像", ((TextView) activity.findViewById(R.id.textView_common_titlebar_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.listView_PlayBackLocalActivity);
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2014-10-1", ((TextView) row.findViewById(R.id.textView_listitem_playbacklocal_date)).getText().toString());
		assertEquals(4, ((ViewPager) row.findViewById(R.id.viewPager_listitem_playbacklocal)).getAdapter().getCount());
	}
}
