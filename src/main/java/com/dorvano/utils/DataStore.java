/*
 * Client for a remote key-value store: readData and writeData wrap a key, and a value, in a JSON
 * job object, and getJSONFromUrl sends it URL-encoded as the "data" query parameter and parses the
 * reply as JSON. Failures are logged through Logger and become null or empty results instead of
 * exceptions.
 */
package com.dorvano.utils;

import android.net.Uri;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DataStore {
	static String URL_DATASTORE = "https://northwind.example/DGDataStoreServlet";
	/**
	 * Applied before each request so StrictMode does not reject network use on the calling thread,
	 * the main thread included.
	 */
	static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	/**
	 * Returns null on any failure; the reply is read line by line with "\n" put back before
	 * parsing.
	 */
	public static JSONObject getJSONFromUrl(String url,JSONObject jobj) {
		JSONObject jObj = null;
		HttpURLConnection connection = null;
		try {
			StrictMode.setThreadPolicy(policy);
			String encodedurl = Uri.encode(jobj.toString());		
			URL urlObj = new URL(url+"?data="+encodedurl);
			connection = (HttpURLConnection)urlObj.openConnection();
			connection.setDoInput(true);
			connection.setRequestProperty("Content-type", "application/json"); 
			connection.connect(); 
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			connection.disconnect();
			String json = sb.toString();
			jObj = new JSONObject(json);
		} catch (Exception e) {
			Logger.print(e,"json-getJOSNFromUrl");
		} finally {
			// Also runs when an exception happens before the disconnect inside the try.
			if (connection != null)
				connection.disconnect();
		}
		return jObj;
	}
	/**
	 * Returns "" when offline or on failure, otherwise the reply's "keystr" field; a null reply
	 * raises an exception that is logged, so "" is returned.
	 */
	public static String readData(String key){
		JSONObject jObj = new JSONObject();
		String s = "";
		if(!Networking.isNetworkAvailable())
			return s;
		try{
			jObj.put("job", "getdata");
			jObj.put("passkey", "YOUR_PASSKEY");
			jObj.put("key", key);		
			s = (String) getJSONFromUrl(URL_DATASTORE,jObj).get("keystr");		
		}
		catch(Exception e){
			Logger.print(e,"json-readData");
		}
		return s;
	}
	/**
	 * No network check and the reply is ignored; failures show up only in the log.
	 */
	public static void writeData(String key,String value){
		JSONObject jObj = new JSONObject();
		try{
			jObj.put("job", "putdata");
			jObj.put("passkey", "YOUR_PASSKEY");
			jObj.put("key", key);	
			jObj.put("dgval", value);	
			getJSONFromUrl(URL_DATASTORE,jObj);		
		}
		catch(Exception e){
			Logger.print(e,"json-readData");
		}
	}
}
