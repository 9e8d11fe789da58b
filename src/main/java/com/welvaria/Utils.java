/*
 * Static helpers that list photo paths, either from the camera folder or from the saved
 * collection, and make filtered copies of a bitmap. The colour effects build a ColorMatrix and
 * draw through it in filter, while the blur works on a pixel array. Each effect returns a new
 * ARGB_8888 bitmap.
 */
package com.welvaria;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class Utils {

	public static ArrayList<String> getCameraImages(Context context) {
		ArrayList<String> photoes = new ArrayList<String>();
		File[] files = new File(Environment.getExternalStorageDirectory(),
				"DCIM/Camera").listFiles();
		// listFiles returns null when the folder is missing or unreadable, which yields an empty
		// list; paths keep the order listFiles gives.
		if (files != null) {
			for (File file : files) {
				// The name is lowercased so A.JPG matches, and matches needs the whole name to
				// fit, so a.jpg.bak is left out.
				if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
					photoes.add(file.getAbsolutePath());
				}
			}
		}
		return photoes;
	}

	public static ArrayList<String> getmycollection(Context context) {
		SharedPreferences mPreferences = context.getSharedPreferences(
				"Collection", Context.MODE_PRIVATE);
		ArrayList<String> photoes = new ArrayList<String>();
		// Keys pic0, pic1, … are read until the first missing index, so a gap hides every later
		// entry.
		for (int i = 0; mPreferences.contains("pic" + i); i++) {
			photoes.add(mPreferences.getString("pic" + i, null));
		}
		return photoes;
	}

	public static Bitmap toGrayscale(Bitmap bmp) {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 maps each channel to one weighted luminance: for (200,100,50), 0.213*200 +
		// 0.715*100 + 0.072*50 ≈ 118.
		matrix.setSaturation(0);
		return filter(bmp, matrix);
	}

	public static Bitmap toSepia(Bitmap bmp) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrix tint = new ColorMatrix();
		// After greying, green is scaled by 0.95 and blue by 0.82, so grey 118 becomes
		// (118,112,97).
		tint.setScale(1f, 0.95f, 0.82f, 1f);
		matrix.postConcat(tint);
		return filter(bmp, matrix);
	}

	public static Bitmap toNegetive(Bitmap bmp) {
		// Each colour channel c becomes 255 - c and alpha is kept: (200,100,50) becomes
		// (55,155,205).
		return filter(bmp, new ColorMatrix(new float[] {
				-1, 0, 0, 0, 255,
				0, -1, 0, 0, 255,
				0, 0, -1, 0, 255,
				0, 0, 0, 1, 0 }));
	}

	public static Bitmap toblur(Bitmap bmp, int radius) {
		int width = bmp.getWidth(), height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// a box blur: each pixel averaged with its neighbours up to radius, across then down
		for (int pass = 0; pass < 2; pass++) {
			// Neighbours outside the bitmap are not counted, so an edge pixel divides by fewer
			// than 2*radius+1. Example with a white dot at the centre of a 5x5 black image and
			// radius 1: pass 0 gives 85 to the dot and its two row neighbours, then pass 1 gives
			// the centre (0+85+0)/3 = 28.
			int[] out = new int[pixels.length];
			for (int i = 0; i < pixels.length; i++) {
				int x = i % width, y = i / width, count = 0;
				int[] sum = new int[4];
				for (int k = -radius; k <= radius; k++) {
					int px = pass == 0 ? x + k : x, py = pass == 0 ? y : y + k;
					if (px >= 0 && py >= 0 && px < width && py < height) {
						for (int c = 0; c < 4; c++) {
							// Channel c is byte c of the ARGB int, blue at c=0 and alpha at c=3,
							// so alpha is averaged too; count is at least 1 because k=0 always
							// lies inside.
							sum[c] += pixels[py * width + px] >>> (c * 8) & 0xFF;
						}
						count++;
					}
				}
				for (int c = 0; c < 4; c++) {
					out[i] |= sum[c] / count << (c * 8);
				}
			}
			pixels = out;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static Bitmap filter(Bitmap bmp, ColorMatrix matrix) {
		Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(bmp, 0, 0, paint);
		return out;
	}
}
