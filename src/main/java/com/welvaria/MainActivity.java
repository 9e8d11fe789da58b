/*
 * Settings screen for the wallpaper changer, also holding those settings in static fields that
 * Alarm and WallpaperChangerReciver read. On creation it starts the app-list refresh, stores any
 * photo paths handed over by CustomGallery in the "Collection" preferences, and wires the
 * preference clicks. Leaving with back reloads the settings, schedules the next change when the
 * switch is on, and opens OnBackPressScreen.
 */
package com.welvaria;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.privonex.onbackpressscreen.MainAsync;
import com.privonex.onbackpressscreen.OnBackPressScreen;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivity extends PreferenceActivity {
	
	public static String time,effects;
	public static int interval;
	
	/**
	 * Static copies of the saved preferences, refreshed by getvalues; callers call it before
	 * reading them.
	 */
	public static boolean enabled,random,toast,effect,usecollection;
	private static String[] time_keys ;
	private static int[] time_interval ;
	
	static SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new MainAsync(MainActivity.this).execute();

		
		Intent intent = getIntent();

		try {
			// Without a "selected" extra this is null, the size call throws and the catch skips
			// saving, so ordinary launches keep the existing collection.
			ArrayList<String> selecteditems = intent
					.getStringArrayListExtra("selected");
			Toast.makeText(getApplicationContext(),
					selecteditems.size() + " Photos selected",
					Toast.LENGTH_LONG).show();

			SharedPreferences mPreferences = getSharedPreferences("Collection",
					Context.MODE_PRIVATE);
			
			SharedPreferences.Editor mEditor = mPreferences.edit();
			// Clearing first drops stale keys: replacing five photos with three removes pic3 and
			// pic4, leaving pic0 to pic2.
			mEditor.clear().commit();

			for (int i = 0; i < selecteditems.size(); i++) {
				mEditor.putString("pic" + i, selecteditems.get(i));
			}
			mEditor.commit();
		} catch (Exception e) {
		}
		addPreferencesFromResource(R.xml.settings);
		findPreference("selectimage").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						startActivity(new Intent(MainActivity.this,
								CustomGallery.class));
						// This screen finishes so that the gallery's selection comes back through
						// a fresh MainActivity carrying the extra.
						finish();
						return false;
					}
				});
		
		findPreference("rate_us").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ getPackageName())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ getPackageName())));
						}
						
						return false;
					}
				});
		
		findPreference("more_apps").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://developer?id=Candy+Mobile+Games")));
						} catch (Exception e) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/search?q=pub:Candy%20Mobile%20Games")));
						}
						return false;
					}
				});
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		time_keys = getResources().getStringArray(R.array.time_key);
		time_interval = getResources().getIntArray(R.array.time_interval);
		
	}
	
	@Override
	public void onBackPressed() {
		getvalues(MainActivity.this);
		
		if(enabled){
			makedecision();
			Toast.makeText(getApplicationContext(), "New Settings Saved", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getApplicationContext(), "App Disabled", Toast.LENGTH_SHORT).show();
		}
		startActivity(new Intent(MainActivity.this,OnBackPressScreen.class));
		super.onBackPressed();
	}
	public static void getvalues(Context context){
		
		try{
			// The reload happens on every call, so the static fields reflect the latest stored
			// values.
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			time_keys = context.getResources().getStringArray(R.array.time_key);
			time_interval = context.getResources().getIntArray(R.array.time_interval);
			enabled = preferences.getBoolean("main_switch",false);
			time = preferences.getString("time","5m");
			random = preferences.getBoolean("random",false);
			toast = preferences.getBoolean("toast",false);
			effects = preferences.getString("effects","0");
			effect = preferences.getBoolean("effect",false);
			usecollection = preferences.getBoolean("own_collection",false);
			// The chosen time key is matched to the interval at the same index; if none matches,
			// interval keeps its earlier value.
			for(int i=0;i<time_keys.length;i++){
				if (time.equals(time_keys[i])) {
					interval = time_interval[i];
					break;
				}
			}
		}catch(Exception e){
			// Any failure, such as missing resources, falls back to fixed defaults with interval
			// 300 seconds.
			enabled = true;
			time = "5m";
			random = true;
			toast = false;
			effect = false;
			effects = "0";
			usecollection = false;
			interval = 300;
		}

	}
	
	/**
	 * Reloads settings and, if enabled, schedules the next wallpaper change; returns whether one
	 * was scheduled.
	 */
	boolean makedecision(){
		getvalues(this);
		if (enabled) {
			Alarm.Set(getApplicationContext(), interval);
			return true;
		} else {
			Alarm.MakeToast(getApplicationContext(),"Application Disabled");
			return false;
		}
		
	}
}
