package com.dorvano.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActionMenu {
	/**
	 * Opens the publisher search on the Play Store, or the list of all apps tied to this package
	 * on the alternate store.
	 */
	public static void clickMoreApps(){
		Intent moreapps;
		if(isPlayStoreClient())
			moreapps = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:\"Northwind Labs\""));
		else
			moreapps =  new Intent(Intent.ACTION_VIEW,Uri.parse("amzn://apps/android?p="+AppInfo.getPackageName()+"&showAll=1"));
        moreapps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Require for startActivity from non-activity class.
        AppInfo.getContext().startActivity(moreapps);
	}
	/**
	 * Opens this app's own listing; the scheme follows the installer the same way as in
	 * clickMoreApps.
	 */
	public static void clickRateUs(){
		Intent goToAppstore;
		if(isPlayStoreClient())
			goToAppstore = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+AppInfo.getPackageName()));
		else
			goToAppstore = new Intent(Intent.ACTION_VIEW,Uri.parse("amzn://apps/android?p="+AppInfo.getPackageName()));
		goToAppstore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Require for startActivity from non-activity class.
		AppInfo.getContext().startActivity(goToAppstore);
	}
	/**
	 * Sends a plain-text recommendation that holds the store link, through the system chooser.
	 */
	public static void shareIntent(){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		if(isPlayStoreClient())
			sendIntent.putExtra(Intent.EXTRA_TEXT, "I am using "+AppInfo.getAppName()+". You can also try to use this app. get the app at "+Uri.parse("market://details?id="+AppInfo.getPackageName()));
		else
			sendIntent.putExtra(Intent.EXTRA_TEXT, "I am using "+AppInfo.getAppName()+". You can also try to use this app. get the app at "+Uri.parse("amzn://apps/android?p="+AppInfo.getPackageName()));
		sendIntent.setType("text/plain");
		AppInfo.getContext().startActivity(Intent.createChooser(sendIntent,"Share with"));
	}
	public static void shareScreenIntent(Activity activity){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		// Every character that is not a letter or digit in the timestamp becomes "_", so a
		// "yyyy-MM-dd HH:mm:ss" value turns each dash, space and colon into an underscore and
		// gives a usable file name.
		File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Screenshot/share_"+getCurrentDate().replaceAll("[^a-zA-Z0-9]", "_") + ".png");
		try{
			imageFile.getParentFile().mkdirs();
			imageFile.createNewFile();
			savePic(takeScreenShot(activity), imageFile.getAbsolutePath());
		}catch(Exception e){
			// A failed capture or write is only logged, and the intent below is still sent with
			// the same file reference.
			Logger.print(e, "Unable to write screenshot.");
		}
		sendIntent.putExtra(Intent.EXTRA_STREAM, imageFile);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.getAppName());
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendIntent.setType("*/*");
		if(isPlayStoreClient())
			sendIntent.putExtra(Intent.EXTRA_TEXT, "I am using "+AppInfo.getAppName()+". You can also try to use this app. get the app at "+Uri.parse("market://details?id="+AppInfo.getPackageName()));
		else
			sendIntent.putExtra(Intent.EXTRA_TEXT, "I am using "+AppInfo.getAppName()+". You can also try to use this app. get the app at "+Uri.parse("amzn://apps/android?p="+AppInfo.getPackageName()));
		AppInfo.getContext().startActivity(Intent.createChooser(sendIntent,"Share with"));
	}
	/**
	 * Any failure, such as the package lookup for versionName, is logged and no dialog appears.
	 */
	public static void showAbout(){
		try{		
			PackageInfo pInfo = AppInfo.getContext().getPackageManager().getPackageInfo(AppInfo.getPackageName(), 0);
			AlertDialog.Builder builder = new AlertDialog.Builder(AppInfo.getContext());
			TextView message = new TextView(AppInfo.getContext());
			builder.setTitle("About");
           	message.setPadding(20, 5, 5, 5);
			// Models with the "AFT" prefix (the test AppInfo.isFireTV uses) get plain text with
			// white color and no link; other models get a tappable link through
			// LinkMovementMethod.
			if(!android.os.Build.MODEL.startsWith("AFT")){
				message.setText(Html.fromHtml("<div style='padding-left:10px;color:#ffffff'><br/>"+AppInfo.getAppName()+" v"+pInfo.versionName+"<br/><br/>"+"by<br/><a href='http://northwind.example'>Northwind Labs</a>"+"<br/></div>"));
				message.setMovementMethod(LinkMovementMethod.getInstance());
				message.setClickable(true);
			}
			else{
				message.setTextColor(0xFFFFFFFF);
				message.setText(Html.fromHtml("<div style='padding-left:10px;color:#ffffff'><br/>"+AppInfo.getAppName()+" v"+pInfo.versionName+"<br/><br/>"+"by<br/>Northwind Labs"+"<br/></div>"));
			}
			builder.setView(message);
			builder.setCancelable(false);
			// The OK button only closes the dialog; with setCancelable(false) it is the one way to
			// dismiss it.
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
		catch(Exception e){
			Logger.print(e, "About Exception");
		}
	}
	/**
	 * The "Agreement" key stays null until OK is pressed, so the notice comes back on every call
	 * until the user accepts.
	 */
	public static void showAgreement(){
		boolean newPopup = false;
		if((StoreInfo.getString("Agreement")==null))
		{
				
			// With newPopup set to false just above, the AlertDialog branch below is the one that
			// runs.
			if(newPopup){
				CustomDialog.showTermsPopup();
			}
			else{
				TextView message = new TextView(AppInfo.getContext());
				if(!android.os.Build.MODEL.startsWith("AFT"))
					message.setText(Html.fromHtml("By using this app, You agree to our <a href='http://northwind.example/Terms.html'>Terms of Service</a> and <a href = 'http://northwind.example/Mobile_Privacy_Policy.htm'>Privacy Policy</a>"));	
				else{					
					message.setTextColor(0xFFFFFFFF);
					message.setText(Html.fromHtml("By using this app, You agree to our Terms of Service and Privacy Policy. Terms of Service and Privacy Policy are available in Menu."));	
				}
				message.setMovementMethod(LinkMovementMethod.getInstance());	              	
				message.setPadding(20, 5, 5, 25);
				message.setClickable(true);
				final AlertDialog.Builder builder = new AlertDialog.Builder(AppInfo.getContext());
				builder.setTitle("Terms of Service");
				builder.setView(message);
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only this button records consent; the dialog cannot be cancelled any
						// other way.
						StoreInfo.putString("Agreement", "agreed");
					}
				});

				AlertDialog dialog = builder.create();
				dialog.setCancelable(false); 	     
				dialog.show();
			}  
		}
	}
	/**
	 * The English locale keeps the digits and separators the same on every device language.
	 */
	public static String getCurrentDate(){
		String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW,Locale.ENGLISH);
		return sdf.format(cal.getTime());
	}
	/**
	 * True only when the installer is "com.android.vending"; when the installer is unknown the
	 * platform returns null, equals then throws, and the catch logs it and returns false.
	 */
	public static boolean isPlayStoreClient(){
		try{
			return AppInfo.getContext().getPackageManager().getInstallerPackageName(AppInfo.getPackageName()).equals("com.android.vending");
		}catch(Exception e){
			Logger.print(e,"Unable to get Installer Client.");
		}
		return false;
	}
	/**
	 * Copies the decor view's drawing cache, then crops off the strip above the visible frame.
	 * Example: with frame.top 48 on a 1080x1920 display, the result is 1080 wide and 1872 high,
	 * starting at y=48.
	 */
	private static Bitmap takeScreenShot(Activity activity)
	{
		View view =activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int width= activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
		view.destroyDrawingCache();
		return b;
	}
	/**
	 * Writes the bitmap as PNG, which is lossless, so the quality value 70 has no effect; errors
	 * are logged and not thrown, so the caller cannot see a failed write.
	 */
	private static void savePic(Bitmap b,String strFileName)   
	{
		try{
			FileOutputStream fos = new FileOutputStream(strFileName);
			if (null != fos) 
			{
				b.compress(Bitmap.CompressFormat.PNG, 70, fos);
				fos.flush();
				fos.close();
			}
		}catch(Exception e){
			Logger.print(e,"Take Screenshot.");
		}
	}
}
