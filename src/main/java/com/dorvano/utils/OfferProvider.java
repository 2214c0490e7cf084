/*
 * Decides whether to show an in-app offer and records claims in a shared DataStore entry keyed by
 * the package name. A future date stored locally under ISLICENSED skips the remote check.
 * Otherwise the entry's newline-separated lines, with fields joined by #-#, are searched for this
 * device's id. showOffer counts visits and prompts only when the licence, end date, visit count
 * and CLAIM flag allow it, while claimOffer appends a line and sets CLAIM.
 */
package com.dorvano.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dorvano.activity.Offer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OfferProvider {
	static String offerDesc = "";
	static String offerResponse = "";
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	public static boolean isLicensed() {
		String date = StoreInfo.getString("ISLICENSED","01/01/2012");
		Date storeDate = getDate(date);

		// The default date is in the past, so a fresh install always falls through to the remote
		// lookup.
		if (storeDate.after(new Date())) {
			return true;
		}
		return remote_isExist();
	}

	public static void showOffer(String end_date) {
		Date config_end_date = getDate(end_date);

		if (isLicensed()) {
			return;
		}
		
		if (new Date().after(config_end_date)) {
			return;
		}

		// The counter is bumped before the threshold test. Calls that read 0 and 1 return early,
		// so the third call to get this far is the first that can show the dialog.
		int visit = StoreInfo.getInt("OFF_visit",0);
		StoreInfo.putInt("OFF_visit", visit + 1);

		if (visit < 2) {
			return;
		}

		if (StoreInfo.getString("CLAIM","false").equals("true")) {
			return;
		}

		if (config_end_date.after(new Date())) {
			new AlertDialog.Builder(AppInfo.getContext())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("Special Offer for You.")
			.setMessage("Do you like this app. Here is Special offer for you.")
			.setPositiveButton("Remaind Me Later",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					})
			.setNegativeButton("View Now",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {

							Intent i = new Intent(AppInfo.getContext(),
									Offer.class);
							AppInfo.getContext().startActivity(i);

						}
					}).show();
		}
	}

	public static void claimOffer() {
		if (!Networking.isNetworkAvailable()) {
			return;
		}
		try {
			// Appends a line holding the device id, the first account's name, its type and today's
			// date as fields 0 to 3, the layout that remote_isExist reads back.
			String _server_data = DataStore.readData(getKey());
			_server_data = _server_data + "\n";
			_server_data = _server_data + getDeviceId() + "#-#" + getName()+ "#-#" + getEmailId() + "#-#"+ formatter.format(new Date()) + "#-#";
			DataStore.writeData(getKey(), _server_data);
			StoreInfo.putString("CLAIM","true");
		} catch (Exception e) {
			Logger.print(e, "remote_isExist json");
		}
	}

	/**
	 * 
	 * @param date
	 *            in string format
	 * @return date
	 */
	public static Date getDate(String date) {
		Date config_end_date = new Date();
		try {
			// On a ParseException the current time is returned, for example for "abc", so callers
			// that compare with new Date() see no future date.
			config_end_date = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return config_end_date;
	}

	public static void setDesc(String desc) {
		offerDesc = desc;
	}

	public static String getDesc() {
		return offerDesc;
	}

	/**
	 * 
	 * @return device id
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(AppInfo.getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
	}

	/**
	 * 
	 * @return name of the first account
	 */
	public static String getName() {
		AccountManager manager = (AccountManager) AppInfo.getContext().getSystemService(Context.ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();
		String accountName = "";
		if (list.length != 0) {
			Account account = list[0];
			accountName = account.name;
		}
		return accountName;
	}

	/**
	 * 
	 * @return type of the first account
	 */
	public static String getEmailId() {
		AccountManager manager = (AccountManager) AppInfo.getContext().getSystemService(Context.ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();
		String emailId = "";
		if (list.length != 0) {
			Account account = list[0];
			// Returns the account type, not an address, despite the method name.
			emailId = account.type;
		}
		return emailId;
	}

	private static String getKey() {
		String packagename = AppInfo.getPackageName();
		// Takes the part after the last dot, so com.example.game gives OFFER_game. A name without
		// a dot is used whole, since lastIndexOf returns -1.
		String key = packagename.substring(packagename.lastIndexOf(".") + 1);
		return "OFFER_" + key;
	}

	private static boolean remote_isExist() {
		try {
			String _server_data = DataStore.readData(getKey());
			String dataArray[] = _server_data.split("\n");
			for (String lineData : dataArray) {

				// Matches the device id as a substring anywhere in the line. The first matching
				// line that reaches a date branch decides the result.
				if (lineData.contains(getDeviceId())) {
					// Field 3 is the date. If it is later than now, it is cached under ISLICENSED
					// so isLicensed can answer locally until that day passes.
					Date storeDate = getDate(lineData.split("#-#")[3]);
					if (storeDate.after(new Date())) {
						offerResponse = lineData.split("#-#")[4];
						StoreInfo.putString("ISLICENSED",formatter.format(storeDate));
						new AlertDialog.Builder(AppInfo.getContext())
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("Special Offer for You.")
								.setMessage(offerResponse)
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int which) {
													}
									}).show();
						return true;
					} else if (lineData.split("#-#")[3].equalsIgnoreCase("03/03/2003")) {
						offerResponse = lineData.split("#-#")[4];
						StoreInfo.putString("ISLICENSED",formatter.format(storeDate));
						new AlertDialog.Builder(AppInfo.getContext())
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("Special Offer for You.")
								.setMessage(offerResponse)
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int which) {
													}
												}).show();
						return false;
					}
				}
			}
		} catch (Exception e) {
			Logger.print(e, "remote_isExist json");
		}
		return false;
	}
}
