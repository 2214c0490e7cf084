/*
 * Runs the app's start-up steps when the launcher screen is created, then routes each options-menu
 * choice. Menu items map either to static ActionMenu helpers or to the AppTerms screen. AppTerms
 * is opened with a "Page" extra naming which page it shows. The agreement prompt is requested on
 * every creation.
 */
package com.dorvano.dlna.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorvano.activity.AppTerms;
import com.dorvano.dlna.R;
import com.dorvano.utils.ActionMenu;
import com.dorvano.utils.AppInfo;

/**
 * The launcher: inits the shared code, shows the first-run terms and offers the menu actions.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any StoreInfo call, because StoreInfo reaches its preferences through
		// AppInfo.getContext().
		AppInfo.init(this);
		ActionMenu.showAgreement();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_about) {
			ActionMenu.showAbout();
		} else if (id == R.id.menu_rate) {
			ActionMenu.clickRateUs();
		} else if (id == R.id.menu_more_apps) {
			ActionMenu.clickMoreApps();
		} else if (id == R.id.menu_share) {
			ActionMenu.shareIntent();
		} else if (id == R.id.menu_share_screen) {
			ActionMenu.shareScreenIntent(this);
		} else if (id == R.id.menu_terms) {
			showPage("Terms");
		} else if (id == R.id.menu_info) {
			showPage("Info");
		} else if (id == R.id.menu_privacy) {
			showPage("Privacy");
		} else {
			// Ids not listed here fall through to the framework, and its result is returned.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void showPage(String page) {
		// AppTerms reads "Page" to pick its title and URL, as AppTermsTest shows for Terms, Info
		// and Privacy.
		startActivity(new Intent(this, AppTerms.class).putExtra("Page", page));
	}
}
