/*
 * Drives MainActivity through Robolectric to check the start-up prompts and each menu action.
 * Answers and start counts are stored in preferences that persist across activity instances within
 * a test, so tests chain several starts. First comes the Terms of Service agreement; later a
 * rating prompt appears on the 21st start, and its three buttons postpone, stop or end the
 * prompting. The main looper is idled after each start, click and menu choice, so queued work
 * finishes before assertions.
 */
package com.dorvano.dlna.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.dorvano.dlna.R;
import com.dorvano.utils.CustomDialog;
import com.dorvano.utils.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final LocalServer local = new LocalServer();

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper tasks, so any dialog this start queued is already shown when
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertNextStartAsksNothing() {
        // Clears the record of shown dialogs, so a null latest dialog proves that this start
        // showed none.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent menu(MainActivity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheAgreementUntilItIsAccepted() {
        start();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terms of Service", shadowOf(agreement).getTitle().toString());
        click(agreement, AlertDialog.BUTTON_POSITIVE);

        assertNextStartAsksNothing();
    }

    @Test
    public void the21stStartAsksForARating() {
        start();
        // The first start, with the agreement accepted, is followed by starts 2 through 20, which
        // show nothing; the next start, the 21st, shows the rating prompt.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        for (int i = 2; i <= 20; i++) {
            start();
        }
        ShadowDialog.reset();
        start();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Love using DLNA Player ?", shadowOf(rating).getTitle().toString());

        // "Remaind Me Later" sets the count back to 6, so the next 15 starts ask nothing.
        click(rating, AlertDialog.BUTTON_POSITIVE);
        ShadowDialog.reset();
        for (int i = 0; i < 15; i++) {
            start();
        }
        assertNull(ShadowDialog.getLatestDialog());

        // "Rate It" opens the store; after it the app never asks again.
        MainActivity activity = start();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        // The default store link is built from the app package; see storeLinksFollowTheInstaller
        // for the other scheme.
        assertEquals("amzn://apps/android?p=com.dorvano.dlna",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNextStartAsksNothing();
    }

    @Test
    public void noThanksStopsTheRatingPrompt() {
        // The agreement is never accepted here, so it is shown on every start, including the 21st,
        // where the rating prompt also appears.
        for (int i = 1; i <= 21; i++) {
            start();
        }
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE); // agreement
        // After the agreement is accepted, the rating prompt is the second-latest dialog shown, so
        // it is found by index rather than as the latest.
        AlertDialog rating = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        click(rating, AlertDialog.BUTTON_NEGATIVE);
        assertNextStartAsksNothing();
    }

    @Test
    public void aboutShowsTheLabelAndVersion() {
        MainActivity activity = start();
        menu(activity, R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        // The About dialog's view is a single TextView holding the app label followed by the
        // version name.
        String text = ((TextView) shadowOf(about).getView()).getText().toString();
        assertTrue(text, text.contains("DLNA Player v1.0"));
    }

    @Test
    public void storeLinksFollowTheInstaller() {
        MainActivity activity = start();
        assertEquals("amzn://apps/android?p=com.dorvano.dlna", menu(activity, R.id.menu_rate).getDataString());
        assertEquals("amzn://apps/android?p=com.dorvano.dlna&showAll=1", menu(activity, R.id.menu_more_apps).getDataString());

        // With the installer set to com.android.vending, the links switch from the amzn scheme to
        // the market scheme, and "more apps" becomes a publisher search.
        activity.getPackageManager().setInstallerPackageName("com.dorvano.dlna", "com.android.vending");
        assertEquals("market://details?id=com.dorvano.dlna", menu(activity, R.id.menu_rate).getDataString());
        Intent moreApps = menu(activity, R.id.menu_more_apps);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertTrue(moreApps.getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void shareStartsAChooserWithTheText() {
        Intent chooser = menu(start(), R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text embeds the same store link the rate action opens.
        assertEquals("I am using DLNA Player. You can also try to use this app. get the app at amzn://apps/android?p=com.dorvano.dlna",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareScreenWritesAPngThenStartsAChooser() {
        Intent chooser = menu(start(), R.id.menu_share_screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream extra carries a File in a "Screenshot" folder; decoding it back as a bitmap
        // proves that a real image was written.
        File png = (File) send.getSerializableExtra(Intent.EXTRA_STREAM);
        assertEquals("Screenshot", png.getParentFile().getName());
        assertTrue(png.getName().endsWith(".png"));
        assertTrue(png.length() > 0);
        assertTrue(BitmapFactory.decodeFile(png.getPath()).getWidth() > 0);
    }

    @Test
    public void termsPopupShowsTheMessageAndOkClosesIt() {
        start();
        // Called statically once an activity has started, with no context passed in.
        CustomDialog.showTermsPopup();
        Dialog popup = ShadowDialog.getLatestDialog();
        String message = ((TextView) popup.findViewById(R.id.txt_dialog_message)).getText().toString();
        assertTrue(message.startsWith("By using this app, You agree to our Terms of Service"));
        // The OK button dismisses the popup.
        popup.findViewById(R.id.btn_ok).performClick();
        assertFalse(popup.isShowing());
    }
}
