/*
 * Schedules a single wake-up broadcast to WallpaperChangerReciver a given number of seconds ahead,
 * and shows toasts only when the user's toast preference is on.
 */
package com.welvaria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

public class Alarm {
	
	public static String ACTION = "CHNAGE_WALLPAPER";

	
	private static PendingIntent pendingIntent;
	private static AlarmManager alarmManager;
	public static boolean Set(Context context,int time){

		Intent wallIntent = new Intent(context, WallpaperChangerReciver.class);
		wallIntent.setAction(ACTION);
		// The same request code and intent give back the same PendingIntent, so each call replaces
		// the previously scheduled alarm rather than adding another.
		pendingIntent = PendingIntent.getBroadcast(context, 109,
				wallIntent, 0);
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		// time is in seconds; for example 300 schedules the broadcast five minutes from now.
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				mCalendar.getTimeInMillis()+(time*1000), pendingIntent);

		return false;
	}
	public static void MakeToast(Context context,String text){
		// Preferences are reloaded so the toast setting reflects the latest saved value.
		MainActivity.getvalues(context);
		if((MainActivity.toast)){
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();	
		}
	}
}
