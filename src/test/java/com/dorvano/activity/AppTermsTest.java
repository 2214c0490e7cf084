/*
 * Checks that AppTerms takes its action-bar title, loaded URL and screen orientation from the
 * "Page" extra and the device model. It is opened either through the launcher's menu, exactly as a
 * user would, or directly with a hand-built intent. The LocalServer rule points the app's data
 * store and error-log URLs at a loopback server for each test.
 */
package com.dorvano.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.dorvano.commons.R;
import com.dorvano.dlna.ui.MainActivity;
import com.dorvano.utils.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AppTermsTest {

    @Rule
    public final LocalServer local = new LocalServer();

    /** Opens the page as the launcher's menu item does. */
    private static AppTerms fromMenu(int item) {
        // The launcher is fully created first, so AppInfo is initialised before the menu handler
        // runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(item));
        // AppTerms is built from the very intent MainActivity started, so the extras tested are
        // the ones the menu handler set.
        return Robolectric.buildActivity(AppTerms.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String url(AppTerms terms) {
        // Reads, through Robolectric's shadow, the URL the WebView was last asked to load.
        return shadowOf((WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void eachPageShowsItsTitleAndUrl() {
        AppTerms terms = fromMenu(com.dorvano.dlna.R.id.menu_terms);
        assertEquals("Terms and Conditions", terms.getActionBar().getTitle());
        assertEquals("http://studio.example/Terms.html", url(terms));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, terms.getRequestedOrientation());

        terms = fromMenu(com.dorvano.dlna.R.id.menu_info);
        assertEquals("Instructions", terms.getActionBar().getTitle());
        assertEquals("file:///android_asset/ins.html", url(terms));

        terms = fromMenu(com.dorvano.dlna.R.id.menu_privacy);
        assertEquals("Privacy Policy", terms.getActionBar().getTitle());
        assertEquals("http://studio.example/Mobile_Privacy_Policy.htm", url(terms));

        // The "Custom" page takes its title from "Title" and its URL from "CustomURL" instead of a
        // built-in pair.
        Intent custom = new Intent().putExtra("Page", "Custom").putExtra("Title", "Help").putExtra("CustomURL", "file:///android_asset/ins.html");
        terms = Robolectric.buildActivity(AppTerms.class, custom).setup().get();
        assertEquals("Help", terms.getActionBar().getTitle());
        assertEquals("file:///android_asset/ins.html", url(terms));
    }

    @Test
    public void fireTvGetsTheTvInstructionsAndKeepsItsOrientation() {
        // With this model AppTerms takes its TV branch: the TV instructions page, the app label as
        // title, and an unspecified orientation instead of portrait.
        ShadowBuild.setModel("AFTMM");
        AppTerms terms = fromMenu(com.dorvano.dlna.R.id.menu_info);
        assertEquals("file:///android_asset/ins_tv.html", url(terms));
        assertEquals("DLNA Player", terms.getActionBar().getTitle());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, terms.getRequestedOrientation());
    }
}
