/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.privonex.onbackpressscreen;

public class Dlog {
	
	private static String LOG_TAG = "mytag";


	public static void add(final String text) {
		android.util.Log.d(LOG_TAG, text);
	}
}
