/*
 * Drives CustomGallery over a camera folder holding three empty image files. Ticking two photos
 * and pressing done starts MainActivity, which is expected to save them as the collection that
 * Utils.getmycollection reads. Ticking one photo keeps the gallery open and shows a toast.
 */
package com.welvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryTest {

	private CustomGallery gallery;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		// The files are created before setupActivity, so the grid already holds three rows when
		// the test taps them.
		for (String name : new String[] { "a.jpg", "b.png", "c.jpeg" }) {
			new File(camera, name).createNewFile();
		}
		gallery = Robolectric.setupActivity(CustomGallery.class);
		grid = gallery.findViewById(R.id.gridView1);
	}

	private void tap(int position) {
		grid.getChildAt(position).findViewById(R.id.check).performClick();
	}

	@Test
	public void doneWithTwoSelectedStoresThemAsCollection() {
		// Ticking 2 before 0 checks that the collection keeps tick order rather than grid order.
		tap(2);
		tap(0);
		gallery.findViewById(R.id.done_btn).performClick();
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// MainActivity is started with the gallery's intent before the collection is read; the
		// expected list is the path at position 2 and then the one at position 0.
		Robolectric.buildActivity(MainActivity.class, next).setup();
		assertEquals(Arrays.asList(grid.getItemAtPosition(2), grid.getItemAtPosition(0)),
				Utils.getmycollection(RuntimeEnvironment.getApplication()));
		assertEquals("2 Photos selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doneWithOneSelectedStays() {
		tap(1);
		gallery.findViewById(R.id.done_btn).performClick();
		assertEquals("Select Atleast 2 Pics", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}
}
