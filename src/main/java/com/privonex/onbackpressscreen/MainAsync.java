/*
 * Keeps a local database of listed apps in step with a server. doInBackground checks the cached
 * expiry and, when the database is empty or expired, runs GetSendJson, an HTTP POST,
 * GetDatafromJson and Savedata in that order. These steps pass data through static fields
 * (REQ_JSON, RES_JSON, datalist, context), so each relies on the previous one having filled them.
 * Network and parse errors are logged, and any that occur before Savedata leave the existing rows
 * untouched.
 */
package com.privonex.onbackpressscreen;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainAsync extends AsyncTask<Void, Void, Void> {

	public static String URL = "https://cross.api.example/geturls";
	private static ArrayList<HashMap<String, String>> datalist;

	private static String RES_JSON, REQ_JSON;
	/**
	 * The application context is kept rather than the caller's, so the static field does not hold
	 * an activity alive.
	 */
	private static Context context;

	public MainAsync(Context context) {
		MainAsync.context = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {

		DatabaseHandler databaseHandler = new DatabaseHandler(context);

		if (databaseHandler.isDatabaseHavedata()) {

			// Only the first stored expiry value is compared, against the current time in
			// milliseconds; once now passes it, the whole cache is refreshed.
			if (System.currentTimeMillis() > Long.valueOf(databaseHandler
					.getexpirydate().get(0))) {
				Dlog.add("Data has been Expired, Lets get New Data from Server");
				GetDatafromServer();
			} else {

				Dlog.add("Data is Not Expired, Lets load them from database");
			}
		} else {

			Dlog.add("Database is empty, lets load it from server");
			GetDatafromServer();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	private static void GetDatafromServer() {

		// Reset before each fetch so entries from an earlier run are not saved again.
		datalist = new ArrayList<HashMap<String, String>>();
		
		try{
		GetSendJson();
		
		HttpClient mClient = new DefaultHttpClient();
		HttpPost mHttpPost = new HttpPost(URL);
		StringEntity entity = new StringEntity(REQ_JSON);
		mHttpPost.setEntity(entity);
		mHttpPost.setHeader("Content-type", "application/json");
		HttpResponse response = mClient.execute(mHttpPost);
		
		        InputStream mIstream = response.getEntity().getContent();
		        // The body is read fully into one string before the connection manager is shut
		        // down.
		        RES_JSON = mIstream != null ? convertIS2String(mIstream) : "Not Working";
				mClient.getConnectionManager().shutdown();
				
                Dlog.add("RESPONES : " + RES_JSON);
		
		GetDatafromJson();
		
		}catch(UnknownHostException e){
			Dlog.add("Not Connected to internet");
		}catch(Exception e){
			Dlog.add(e.toString());
		}
	}

	
	
	
	
	
	
	public static void GetSendJson() {
		try {
			JSONObject mJsonObject = new JSONObject();
			
	        mJsonObject.put("pack_name",context.getPackageName());
	        
			REQ_JSON = mJsonObject.toString();
			Dlog.add("REQUEST JSON :" + REQ_JSON);
			
		} catch (Exception e) {
		Dlog.add("ERROR:- "+e.toString());
		}

	}

	private static void GetDatafromJson() {

		if (RES_JSON.trim() != null) {
			Dlog.add("json is not null, Parsing Data");
			try {
				JSONObject jObject = new JSONObject(RES_JSON);

				// Expects an object with a "data" array whose elements each carry name, link_url,
				// short_desc, rating, icon_url and TTL; a missing key throws and aborts the whole
				// parse.
				JSONArray jsonArray = jObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {

					HashMap<String, String> jsondata = new HashMap<String, String>();

					JSONObject jObject2 = jsonArray.getJSONObject(i);

					String name = jObject2.getString("name");
					String link_url = jObject2.getString("link_url");
					String short_desc = jObject2.getString("short_desc");
					// rating and TTL are read with get and converted, so both numeric and string
					// JSON values are accepted.
					String rating = String.valueOf(jObject2.get("rating"));
					String icon_url = jObject2.getString("icon_url");
					String expiry_date = String.valueOf(jObject2.get("TTL"));

					jsondata.put("name", name);
					jsondata.put("link_url", link_url);
					jsondata.put("short_desc", short_desc);
					jsondata.put("rating", rating);
					jsondata.put("icon_url", icon_url);
					jsondata.put("expiry_date", expiry_date);

					datalist.add(jsondata);
				}

				// Saving happens only after every element parsed, so one bad entry leaves the
				// previous database contents in place.
				Savedata();

			} catch (Exception e) {
				Dlog.add("Unable to parse Json Error :- "+e.toString());
				e.printStackTrace();

			}

		} else {
			Dlog.add("Json is null");
		}
	}

	private static void Savedata() {
		DatabaseHandler databaseHandler = new DatabaseHandler(context);
		// Existing rows are removed first, so the table ends up holding exactly the fetched
		// entries; an empty data array leaves it empty.
		databaseHandler.deleteallapps();

		for (int i = 0; i < datalist.size(); i++) {

			String APP_Name = datalist.get(i).get("name");
			String linkurl = datalist.get(i).get("link_url");
			String short_desc = datalist.get(i).get("short_desc");
			String rating = datalist.get(i).get("rating");
			String icon_url = datalist.get(i).get("icon_url");
			String expiry_date = datalist.get(i).get("expiry_date");
			// TTL is taken as seconds and turned into an absolute expiry time, e.g. TTL 3600 saved
			// at time T gives T + 3,600,000 ms.
			Long expiry = System.currentTimeMillis()
					+ (Long.valueOf(expiry_date) * 1000L);
			expiry_date = String.valueOf(expiry);

			databaseHandler.savedata(linkurl, APP_Name, short_desc, icon_url,
					expiry_date, rating);
			
			Dlog.add("Database Has been added");
		}

	}

	public static String convertIS2String(InputStream is) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String result = "";

		try {
			// Lines are joined without separators, which keeps JSON intact but drops line breaks.
			for (String line; (line = reader.readLine()) != null;) {

				result = result + line;
			}
		} finally {
			// The stream is closed even if reading throws.
			is.close();
		}
		return result;
	}
}
