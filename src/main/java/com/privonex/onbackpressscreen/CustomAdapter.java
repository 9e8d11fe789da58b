/*
 * Binds parallel string arrays of app names, descriptions, ratings, icon URLs and store links to
 * list rows, one row per entry of appnames. getView inflates a row once, caches its child views in
 * a Viewholder stored as the view's tag, and on reuse only rebinds the texts, rating, icon and
 * click handler for the new position. Icons load asynchronously through the shared ImageLoader,
 * and tapping a row's button opens that entry's link with an ACTION_VIEW intent.
 */
package com.privonex.onbackpressscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CustomAdapter extends BaseAdapter {

	LayoutInflater Custominflater;
	final Context context;
	final String[] appnames;
	ImageLoader imageLoader;
	/**
	 * Read by position alongside appnames, so each array needs at least appnames.length entries or
	 * getView throws an index exception.
	 */
	final String[] iconurl,description,rating,appurl;

	public CustomAdapter(Context context,
			final String[] appurl,
			final String[] appnames,
			final String[] Description, 
			final String[] Rating, 
			final String[] iconurl) {
		this.context = context;
		this.appurl = appurl;
		this.appnames = appnames;
		this.description = Description;
		this.rating = Rating;
		this.iconurl = iconurl;
		Custominflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; this configures it with the library defaults
		// before any displayImage call in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));

	}

	@Override
	public final int getCount() {
		// The row count comes from appnames alone; the other arrays are expected to match it.
		return appnames.length;
	}

	@Override
	public final Object getItem(final int i) {
		return i;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		Viewholder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = Custominflater.inflate(R.layout.list_item, null);

			holder.item = convertView
					.findViewById(R.id.itemview);
			holder.app_icon = convertView
					.findViewById(R.id.imgview_icon);
			holder.app_name = convertView
					.findViewById(R.id.dialogappname);
			holder.app_desc = convertView
					.findViewById(R.id.dialogappdesc);
			holder.ratingBar = convertView
					.findViewById(R.id.ratingbar);
			holder.getbtn = convertView.findViewById(R.id.dialog_btn);
			holder.iconanim = AnimationUtils.loadAnimation(context, R.anim.icon_anim);
			convertView.setTag(holder);

		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// Rows alternate colours by parity: positions 0 and 2 get the darker blue, 1 and 3 the
		// lighter one.
		if (position % 2 == 0) {
			holder.item.setBackgroundColor(Color.parseColor("#79AEF0"));
		} else {
			holder.item.setBackgroundColor(Color.parseColor("#BFDAF8"));
		}
		
		// A focusable button inside a list row keeps the row itself from receiving item clicks, so
		// focus is turned off here.
		holder.getbtn.setFocusable(false);
		holder.getbtn.setClickable(false);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading)
		.cacheOnDisc(true)
		.build();
		
		// ---Display Image to image view---

		imageLoader.displayImage(iconurl[position], holder.app_icon,options);
		holder.app_name.setText(appnames[position]);
		holder.app_desc.setText(description[position]);
		// The rating string is parsed on every bind; a non-numeric value throws
		// NumberFormatException out of getView.
		holder.ratingBar.setRating(Float.valueOf(rating[position]));
		holder.app_icon.setAnimation(holder.iconanim);
		
		// A new listener is set on each bind so a recycled button opens the link of its current
		// position, not the one it was first created for.
		holder.getbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public  void onClick(View v) {
				try {
					  Intent i1 = new Intent(Intent.ACTION_VIEW);  
					      i1.setData(Uri.parse(appurl[position]));  
					      i1.addCategory(Intent.CATEGORY_BROWSABLE);
					      context.startActivity(i1);  
				} catch (Exception e) {
					Toast.makeText(context, "Unable to open link", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's child views and its icon animation so recycled rows skip findViewById and
	 * animation loading.
	 */
	static class Viewholder {
		ImageView app_icon;
		TextView app_desc, app_name;
		RatingBar ratingBar;
		Button getbtn;
		Animation iconanim;
		RelativeLayout item;
}
}
