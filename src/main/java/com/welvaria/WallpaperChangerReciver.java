/*
 * Handles each alarm broadcast by setting a new wallpaper picked at random from either the saved
 * collection or the camera images, optionally passed through a filter chosen in settings. After
 * each change it schedules the next alarm while the app stays enabled, so the one-shot alarms form
 * a repeating chain.
 */
package com.welvaria;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class WallpaperChangerReciver extends BroadcastReceiver {
	Context context;
	ImageLoader imageLoader;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		
		MainActivity.getvalues(context);
		Changewallpaper();
		
		// Settings were reloaded just above, so turning the switch off stops the chain at the next
		// broadcast.
		if(MainActivity.enabled){
			Alarm.Set(context, MainActivity.interval);
		}
		
		
	}

	public boolean Changewallpaper() {

		// get the wallpaper manager
		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(context);

		try {
			Bitmap wall = null ;

			if (MainActivity.effect) {
				
				// The effects value picks the filter: "1" grayscale, "2" sepia, "3" negative, "4"
				// blur with a parameter of 10.
				switch(MainActivity.effects){
				
				case "1":
					System.gc();
					wall = Utils.toGrayscale( getbitmap());
					break;
				case "2":
					System.gc();
					wall = Utils.toSepia( getbitmap());
					break;
				case "3":
					System.gc();
					wall = Utils.toNegetive( getbitmap());
					break;
				case "4":
					System.gc();
					wall = Utils.toblur( getbitmap(),10);
					break;
					
				}
			} else {
				wall = getbitmap();
			}
			myWallpaperManager.setBitmap(wall);
			Alarm.MakeToast(context, "Wallpaper Changed");
			return true;
		} catch (Exception e) {
			Alarm.MakeToast(context, "Unable to Change Wallpaper");
			e.printStackTrace();
			return false;
		}

	}

	private Bitmap getbitmap() {
		ArrayList<String> photoes ;
		
		if(MainActivity.usecollection){
			photoes =  Utils.getmycollection(context);	
		}else{
			photoes =  Utils.getCameraImages(context);
		}
		
		int Index = randomnumber(photoes.size(), 0);
		

		// Paths are local files, so the file scheme is added for the image loader's URI-based
		// lookup.
		return imageLoader.loadImageSync("file://" +photoes.get(Index));
	}

	private static int randomnumber(int Max, int Min) {

		// Returns a value in [Min, Max): with Max 4 and Min 0 it yields 0 to 3; with Max 0 it
		// yields 0, so photoes.get throws on an empty list.
		return (int) (Math.random() * (Max - Min)) + Min;
	}

	
	
}
