/*
 * Backs a list of image file paths with rows of a thumbnail and a check box, and records which
 * paths are ticked. Ticked paths go into a static list that getselected hands out. That list keeps
 * tick order, and each new adapter starts it empty. Views are reused through Viewholder, and each
 * check box carries its row's path as a tag, so one listener serves whichever row the view shows
 * now.
 */
package com.welvaria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class DetailAdapter extends BaseAdapter {

	LayoutInflater inflater;
	final ArrayList<String> paths;
	ImageLoader imageLoader;
	private static ArrayList<String> selected;

	public DetailAdapter(Context context, ArrayList<String> paths) {
		this.paths = paths;
		selected = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public static ArrayList<String> getselected() {
		return selected;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = inflater.inflate(R.layout.detail_item, null);
			holder.thumb = convertView.findViewById(R.id.thumb);
			holder.check = convertView.findViewById(R.id.check);
			// The listener is made once per inflated view and reads the path from the tag rather
			// than a position, because the view may later show another row.
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String path = (String) v.getTag();
					if (((CheckBox) v).isChecked()) {
						selected.add(path);
					} else {
						selected.remove(path);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		String path = paths.get(position);
		holder.check.setTag(path);
		// The tag is set first, so a click after reuse sees this row's path; setChecked does not
		// call the click listener, so restoring the state adds nothing to selected.
		holder.check.setChecked(selected.contains(path));
		imageLoader.displayImage("file://" + path, holder.thumb);
		return convertView;
	}

	static class Viewholder {
		ImageView thumb;
		CheckBox check;
	}
}
