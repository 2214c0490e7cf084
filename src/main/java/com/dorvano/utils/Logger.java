/*
 * Logs an exception's stack trace under the given tag to logcat and stdout. When a network is
 * available, it also sends the trace, app name and tag as URL-encoded query parameters to a remote
 * endpoint. Sending errors are swallowed, so print never throws back to its caller.
 */
package com.dorvano.utils;

import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class Logger {
	static String ERRORURL = "https://northwind.example/LogIt";
	public static void print(Exception e, String str){
		StringWriter errors = new StringWriter();
		e.printStackTrace(new PrintWriter(errors));
		Log.e(str,errors.toString());	
		sendData(errors,str);
		e.printStackTrace();
	}
	/**
	 * Same steps as the Exception overload, for Error.
	 */
	public static void print(Error e, String str){
		StringWriter errors = new StringWriter();
		e.printStackTrace(new PrintWriter(errors));
		Log.e(str,errors.toString());	
		sendData(errors,str);
		e.printStackTrace();
	}
	/**
	 * Runs the request on the calling thread and reads the reply to its end; only the byte counts
	 * are printed.
	 */
	private static void sendData(StringWriter errors,String str){
		boolean online = Networking.isNetworkAvailable();
		HttpURLConnection connection = null;
		try{
			if (online) {
				String postData ="?passkey=YOUR_PASSKEY&appName="+ Uri.encode(AppInfo.getAppName())+"&errtype="+ Uri.encode(str)+"&err="+ Uri.encode(errors.toString());
				URL url = new URL(ERRORURL+postData);		
				connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);				   
				connection.connect(); 
				InputStream input = connection.getInputStream();
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = input.read(buffer, 0, 1024)) != -1) {
					System.out.print(count);				
				}
				input.close();
				connection.disconnect();
			}
		}catch (Exception e1) {
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
