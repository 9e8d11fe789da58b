/*
 * Shows the stored promoted apps in the screen's list, handing CustomAdapter five parallel arrays
 * that DatabaseHandler reads column by column in the same id order.
 */
package com.privonex.onbackpressscreen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class OnBackPressScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onbackpress);

		DatabaseHandler databaseHandler = new DatabaseHandler(this);
		// The zero-length array only fixes the element type; toArray allocates a String[] of the
		// right size for each column.
		String[] none = new String[0];
		((ListView) findViewById(R.id.list)).setAdapter(new CustomAdapter(this,
				databaseHandler.getlinkurl().toArray(none),
				databaseHandler.getappname().toArray(none),
				databaseHandler.getshortdesc().toArray(none),
				databaseHandler.getrating().toArray(none),
				databaseHandler.geticonurl().toArray(none)));
	}
}
