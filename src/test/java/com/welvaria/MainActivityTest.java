/*
 * Checks MainActivity's back press and rate link. In both switch states, back press must open
 * OnBackPressScreen and finish the activity, but only with main_switch on may it schedule a
 * wallpaper alarm. Asynchronous tasks are held on a paused executor, so none of them run during
 * these tests.
 */
package com.welvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.privonex.onbackpressscreen.OnBackPressScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
	}

	// presses back on the settings screen and returns the alarm it set
	private ScheduledAlarm backPress(boolean enabled) {
		// commit writes synchronously, so the settings are in place before the activity reads them
		// during setup; 1h is the interval the enabled case checks.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("main_switch", enabled).putString("time", "1h").commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.onBackPressed();
		assertEquals(OnBackPressScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The next scheduled alarm is null when none was set, which the disabled case expects.
		return shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
	}

	@Test
	public void backPressWhenEnabledSetsAlarmAtInterval() {
		ScheduledAlarm alarm = backPress(true);
		// The alarm's PendingIntent must target WallpaperChangerReciver with action
		// CHNAGE_WALLPAPER, both spelled exactly as the code declares them.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(WallpaperChangerReciver.class.getName(), intent.getComponent().getClassName());
		assertEquals("CHNAGE_WALLPAPER", intent.getAction());
		// A time of 1h should put the trigger 3,600,000 ms ahead of now, within 5 s.
		assertEquals(System.currentTimeMillis() + 3600_000L, alarm.triggerAtTime, 5000);
		assertEquals("New Settings Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backPressWhenDisabledSetsNoAlarm() {
		assertNull(backPress(false));
		assertEquals("App Disabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateUsOpensMarketPage() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Preference rate = activity.findPreference("rate_us");
		// The click listener is called directly, since no preference view is clicked in this test.
		rate.getOnPreferenceClickListener().onPreferenceClick(rate);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.welvaria", intent.getDataString());
	}
}
