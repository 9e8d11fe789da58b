/*
 * Points MainAsync at a local CrossPromoServer and holds AsyncTask work on a paused executor
 * before the launcher activity is built. It then runs the queued background work and idles the
 * main looper, so fetched content can reach the screen before it is drawn. Finally it draws the
 * window's decor view into a bitmap and saves it as a PNG.
 */
package com.welvaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.privonex.onbackpressscreen.MainAsync;

import crosspromo.CrossPromoServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// The start (README): Robolectric as host launches the manifest's launcher activity
// and the screen it shows is written to target/start.png.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		CrossPromoServer server = new CrossPromoServer(0);
		MainAsync.URL = "http://127.0.0.1:" + server.getPort() + "/geturls";
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);

		Context context = RuntimeEnvironment.getApplication();
		// The launcher class is read from the manifest through the package manager, so whichever
		// activity is declared there is the one started.
		String launcher = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
		Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class))
				.setup().get();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The w360dp-h720dp qualifiers give the decor view a non-zero size; createBitmap rejects a
		// zero width or height.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target", "start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + launcher + ": " + file.getAbsolutePath());
		server.stop();
	}
}
