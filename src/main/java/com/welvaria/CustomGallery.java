/*
 * Lets the user pick wallpaper photos from a grid of camera images. Selection state lives in
 * DetailAdapter and is read when the done button is pressed; with at least two picks the paths go
 * to MainActivity as the "selected" extra and this screen closes.
 */
package com.welvaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomGallery extends Activity {

	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridxml);

		gridView = findViewById(R.id.gridView1);

		ArrayList<String> allImages = Utils.getCameraImages(getApplicationContext()) ;
		DetailAdapter adapter = new DetailAdapter(
				getApplicationContext(), allImages);
		gridView.setAdapter(adapter);
		
		
		findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ArrayList<String> selected = DetailAdapter.getselected();
				
				// With fewer than two photos, e.g. one, a toast asks for more and the screen stays
				// open.
				if(selected.size() >= 2){
					
					Intent i1 = new Intent(CustomGallery.this, MainActivity.class);
					i1.putExtra("selected", selected);
					startActivity(i1);
					finish();
					
				}else{
					Toast.makeText(getApplicationContext(), "Select Atleast 2 Pics", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}


}
