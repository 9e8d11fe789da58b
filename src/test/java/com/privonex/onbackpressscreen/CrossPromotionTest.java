/*
 * Checks that starting MainActivity fills DatabaseHandler with the apps a local CrossPromoServer
 * serves. It also checks that a later start does not fetch again while the stored rows are
 * unexpired, and that OnBackPressScreen lists those apps with working links. Because the AsyncTask
 * executor is paused, start must run the queued background work and then idle the main looper
 * before the database is read.
 */
package com.privonex.onbackpressscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaria.MainActivity;

import crosspromo.CrossPromoServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

	private static final List<String> PROMOTED = Arrays.asList("Block Puzzle", "Quick Notes");
	private final Context context = RuntimeEnvironment.getApplication();
	private final PausedExecutorService executor = new PausedExecutorService();
	private CrossPromoServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which then goes into MainAsync.URL so fetches
		// reach this server.
		server = new CrossPromoServer(0);
		MainAsync.URL = "http://127.0.0.1:" + server.getPort() + "/geturls";
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// starts the settings screen, whose MainAsync fetches when it must
	private DatabaseHandler start() {
		Robolectric.setupActivity(MainActivity.class);
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return new DatabaseHandler(context);
	}

	@Test
	public void fetchStoresPromotedAppsWithExpiry() {
		DatabaseHandler databaseHandler = start();
		assertEquals(PROMOTED, databaseHandler.getappname());
		// The stored expiry is in milliseconds and is expected one day (86,400,000 ms) past now,
		// within 5 s.
		assertEquals(System.currentTimeMillis() + 86400_000L,
				Long.parseLong(databaseHandler.getexpirydate().get(0)), 5000);
	}

	@Test
	public void storedAppsAreKeptUntilExpiry() {
		start();
		DatabaseHandler databaseHandler = start();
		// Two starts but one request, since the rows from the first start are still unexpired.
		assertEquals(1, server.requests);

		databaseHandler.deleteallapps();
		// An expiry of 1 ms after the epoch is long past, so the next start fetches again, and
		// only the served apps remain afterwards.
		databaseHandler.savedata("market://details?id=old", "Old", "", "", "1", "1");
		assertEquals(PROMOTED, start().getappname());
		assertEquals(2, server.requests);
	}

	@Test
	public void backPressScreenListsAppsAndGetOpensLink() {
		start();
		OnBackPressScreen screen = Robolectric.setupActivity(OnBackPressScreen.class);
		// Child 1 is the second row, which is expected to be Quick Notes.
		View row = ((ListView) screen.findViewById(R.id.list)).getChildAt(1);
		assertEquals("Quick Notes", ((TextView) row.findViewById(R.id.dialogappname)).getText().toString());
		row.findViewById(R.id.dialog_btn).performClick();
		assertEquals("market://details?id=com.example.notes",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
