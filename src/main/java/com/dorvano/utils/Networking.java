/*
 * Checks whether the device is online and downloads a URL to a local file. Both methods are static
 * and stateless, and both get the application context from AppInfo.
 */
package com.dorvano.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Networking {

	/**
	 * isNetworkAvailable
	 *
	 * @return if the network is available
	 */
	public static boolean isNetworkAvailable() {
		boolean networkAvailable = false;

		// A null service or a null active network leaves the result false, so the method reports
		// offline instead of throwing.
		ConnectivityManager connectivity = (ConnectivityManager) AppInfo
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();

			if (info != null) {
				networkAvailable = info.isConnected();
			}
		}
		return networkAvailable;
	}

	/**
	 * Returns true only when the whole response body has been copied to the local path. Any
	 * failure returns false, and is logged unless it is a FileNotFoundException.
	 */
	public static boolean downloadFile(String remoteFilepath, String localfilePath) {
		HttpURLConnection urlConnection = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(remoteFilepath);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			InputStream inputStream = urlConnection.getInputStream();
			fileOutputStream = new FileOutputStream(new File(localfilePath));
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of stream. A chunk may hold
			// fewer bytes than the buffer, so only len bytes are written each time.
			while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
				fileOutputStream.write(buffer, 0, len);
			}
			fileOutputStream.close();
			inputStream.close();
			return true;
		} catch (FileNotFoundException e1) {
			// a missing remote or local file is not reported
		} catch (Exception e) {
			Logger.print(e,"Networking-downloadFile : remoteFilepath=["+ remoteFilepath+"], LocalfilePath= ["+localfilePath+"].");
		} finally {
			// Runs on success and on failure alike. Closing the output stream again after the
			// earlier close does nothing.
			if (urlConnection != null)
				urlConnection.disconnect();
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) {
			}
		}
		return false;
	}
}
