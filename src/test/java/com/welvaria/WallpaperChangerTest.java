/*
 * Checks that the wallpaper alarm sets a photo as the system wallpaper and takes it from the
 * camera folder or the saved collection by setting. It also checks that the alarm applies an
 * effect and that each firing schedules the next alarm an hour on. Separately it pins the Utils
 * effects to known pixel values. Photos are tiny solid-colour PNGs, so any wallpaper pixel shows
 * which photo and effect were used.
 */
package com.welvaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChangerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

	// the alarm may come in a fresh process, where no activity filled MainActivity's arrays
	@Before
	public void noActivityCreated() throws Exception {
		// setAccessible lets the fields be written whatever their access, and set(null, null)
		// works because they are static.
		for (String name : new String[] { "time_keys", "time_interval" }) {
			Field field = MainActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	private static Bitmap bitmap(int width, int color) {
		Bitmap bmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		return bmp;
	}

	private static String photo(File dir, int color) throws IOException {
		dir.mkdirs();
		// Each file is named by its colour's int value, so the red and blue photos never share a
		// name.
		File file = new File(dir, color + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap(4, color).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			// Each of the four bytes may differ by up to 2, leaving room for rounding in colour
			// filters.
			assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 2);
		}
	}

	// fires Alarm's intent with these settings and checks the next alarm
	private void fire(boolean collection, String effect) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("main_switch", true).putBoolean("toast", true).putString("time", "1h")
				.putBoolean("own_collection", collection)
				.putBoolean("effect", effect != null).putString("effects", effect).commit();
		// Alarm.Set schedules the first alarm, and sending its PendingIntent delivers what the
		// alarm would deliver. Idling the main looper then lets the receiver's work finish before
		// the next alarm is checked.
		Alarm.Set(context, 0);
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver must have set a new alarm one hour (3,600,000 ms) ahead, within 5 s.
		assertEquals(System.currentTimeMillis() + 3600_000L, alarms.getNextScheduledAlarm().triggerAtTime, 5000);
	}

	private int wallpaperPixel() {
		return shadowOf(WallpaperManager.getInstance(context))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1);
	}

	@Test
	public void alarmSetsPhotoOfChosenFolderWithEffect() throws Exception {
		photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), Color.RED);
		// The collection holds a blue photo under pic0 while the camera folder holds a red one, so
		// the wallpaper's colour shows which source was used.
		context.getSharedPreferences("Collection", Context.MODE_PRIVATE).edit()
				.putString("pic0", photo(context.getFilesDir(), Color.BLUE)).commit();

		fire(false, null);
		assertColor(Color.RED, wallpaperPixel());
		assertEquals("Wallpaper Changed", ShadowToast.getTextOfLatestToast());

		fire(true, "3");
		// Yellow is blue with each colour channel inverted, (0,0,255) to (255,255,0), which is
		// what toNegetive gives.
		assertColor(Color.YELLOW, wallpaperPixel());
	}

	@Test
	public void effectsChangeKnownPixel() {
		Bitmap photo = bitmap(1, Color.rgb(200, 100, 50));
		assertColor(Color.rgb(118, 118, 118), Utils.toGrayscale(photo).getPixel(0, 0));
		assertColor(Color.rgb(118, 112, 97), Utils.toSepia(photo).getPixel(0, 0));
		assertColor(Color.rgb(55, 155, 205), Utils.toNegetive(photo).getPixel(0, 0));

		Bitmap dot = bitmap(5, Color.BLACK);
		dot.setPixel(2, 2, Color.WHITE);
		assertColor(Color.rgb(28, 28, 28), Utils.toblur(dot, 1).getPixel(2, 2));
		// With radius 1 the corner never reaches the centre dot, so it stays black.
		assertColor(Color.BLACK, Utils.toblur(dot, 1).getPixel(0, 0));
		// With radius 2 the row pass gives (0,2) 255/3 = 85 from three in-range pixels, and the
		// column pass gives (0,0) (0+0+85)/3 = 28.
		assertColor(Color.rgb(28, 28, 28), Utils.toblur(dot, 2).getPixel(0, 0));
	}

	@Test
	public void alarmWithNoPhotoToastsFailureAndSetsNextAlarm() throws Exception {
		// Nothing is written to the camera folder or the collection in this test, so the failure
		// toast is expected, yet fire still requires the next alarm.
		fire(false, null);
		assertEquals("Unable to Change Wallpaper", ShadowToast.getTextOfLatestToast());
	}
}
