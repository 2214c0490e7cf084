/*
 * Runs OfferProvider's flow end to end: an offer dialog on the third visit before an end date, a
 * claim written to the loopback data store, and a licence read back from it. setUp fixes the
 * device ID and the account, so each claim record is predictable: device ID, account name, account
 * type, date and description, each followed by "#-#". Records share one key, one per line, and
 * licensing matches them by device. Clearing the active network stands for offline, which makes
 * data store reads return empty and stops error reports.
 */
package com.dorvano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dorvano.activity.Offer;
import com.dorvano.commons.R;
import com.dorvano.dlna.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The offer, claim and licence jobs, and the data store, error report and download calls they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OfferProviderTest {

    /**
     * Data store key holding every offer record for this app.
     */
    private static final String KEY = "OFFER_dlna";
    /**
     * The start of this device's record; the claim adds the date and a trailing separator.
     */
    private static final String RECORD = "dev42#-#ann@example.com#-#com.google#-#";

    @Rule
    public final LocalServer local = new LocalServer();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Records the agreement as accepted, then clears dialogs shown during setup, so later
        // checks see only offer and licence dialogs.
        StoreInfo.putString("Agreement", "agreed");
        ShadowDialog.reset();
        // The offer screen shows this device ID and account, and the claim record is built from
        // them.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        shadowOf(AccountManager.get(main)).addAccount(new Account("ann@example.com", "com.google"));
    }

    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static String today() {
        // Same day/month/year pattern the claim writes into its record.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private Offer viewOffer() {
        // The first two visits show nothing; the third shows the offer.
        for (int visit = 0; visit < 2; visit++) {
            OfferProvider.showOffer("01/01/2099");
            assertNull(ShadowDialog.getLatestDialog());
        }
        OfferProvider.showOffer("01/01/2099");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Special Offer for You.", shadowOf(offer).getTitle().toString());
        // The negative button leads to the Offer screen, whose intent is then built into a live
        // Offer activity.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Offer.class, intent).setup().get();
    }

    private static String text(Offer offer, int id) {
        return ((TextView) offer.findViewById(id)).getText().toString();
    }

    @Test
    public void offerFromTheThirdVisitIsClaimedOnTheDataStore() {
        OfferProvider.setDesc("One year free");
        Offer offer = viewOffer();
        assertEquals("Name \t\t- ann@example.com", text(offer, R.id.txtName));
        assertEquals("DeviceId \t- dev42", text(offer, R.id.txtDeviceId));
        assertEquals("One year free", text(offer, R.id.txtDesc));

        offer.findViewById(R.id.btnClaim).performClick();
        // The claim appends a newline, this device's record and today's date to the empty key. It
        // then thanks the user with a toast and closes the screen.
        assertEquals("\n" + RECORD + today() + "#-#", DataStore.readData(KEY));
        assertEquals("Thanks for rate us. Please provide us 48 hours to enable the offer.", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isFinishing());

        // Claimed: no offer again, and today's date is no licence.
        ShadowDialog.reset();
        OfferProvider.showOffer("01/01/2099");
        assertNull(ShadowDialog.getLatestDialog());
        // A record dated today does not license the app, while a far-future date does (see the
        // next test).
        assertFalse(OfferProvider.isLicensed());
    }

    @Test
    public void claimOfflineAsksToConnectAndStays() {
        Offer offer = viewOffer();
        goOffline();
        offer.findViewById(R.id.btnClaim).performClick();
        assertEquals("Please connect to the internet and claim the offer.", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isFinishing());
        // Offline, the claim leaves CLAIM at its "false" default and the screen stays open.
        assertEquals("false", StoreInfo.getString("CLAIM", "false"));
    }

    @Test
    public void noOfferPastTheEndDate() {
        for (int visit = 0; visit < 3; visit++) {
            // A past end date suppresses the offer even on the third visit.
            OfferProvider.showOffer("01/01/2020");
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFutureRecordForThisDeviceLicensesTheApp() {
        assertFalse(OfferProvider.isLicensed());
        // Of the two records, only the one whose device ID matches is used, and its description is
        // shown as a dialog message.
        DataStore.writeData(KEY, "other#-#bob#-#com.google#-#01/01/2099#-#Not yours#-#\n" + RECORD + "01/01/2099#-#Enjoy the full app#-#");
        assertTrue(OfferProvider.isLicensed());
        assertEquals("Enjoy the full app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The date is kept, so the licence holds offline, and no offer is shown.
        goOffline();
        assertTrue(OfferProvider.isLicensed());
        for (int visit = 0; visit < 3; visit++) {
            OfferProvider.showOffer("01/01/2099");
        }
        // The only dialog shown is the licence message; a licensed device gets no offer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noLicenceFromAnotherDeviceOrWithoutTheServer() {
        DataStore.writeData(KEY, "other#-#bob#-#com.google#-#01/01/2099#-#Not yours#-#");
        assertFalse(OfferProvider.isLicensed());
        // With the server stopped, reads return "", so no licence can be found.
        local.server.stop();
        assertEquals("", DataStore.readData(KEY));
        assertFalse(OfferProvider.isLicensed());
    }

    @Test
    public void dataStoreKeepsWhatIsWritten() {
        assertEquals("", DataStore.readData("colour"));
        // An ampersand and quotes survive the round trip through the request encoding unchanged.
        DataStore.writeData("colour", "blue & \"green\"");
        assertEquals("blue & \"green\"", DataStore.readData("colour"));
        goOffline();
        // Offline reads return "" rather than the value written earlier.
        assertEquals("", DataStore.readData("colour"));
    }

    @Test
    public void errorReportsGoToTheLogOnlyOnline() {
        // The report posts appName, errtype and err, where err begins with the exception's string
        // form, to the error-log URL.
        Logger.print(new IllegalStateException("boom"), "Test report");
        assertEquals(1, local.server.getReports().size());
        assertEquals("DLNA Player", local.server.getReports().get(0).get("appName"));
        assertEquals("Test report", local.server.getReports().get(0).get("errtype"));
        assertTrue(local.server.getReports().get(0).get("err").startsWith("java.lang.IllegalStateException: boom"));

        goOffline();
        Logger.print(new IllegalStateException("boom"), "Test report");
        // Offline, no report is sent, so the count stays at 1.
        assertEquals(1, local.server.getReports().size());
    }

    @Test
    public void downloadFileWritesWhatIsServed() throws Exception {
        DataStore.writeData("song", "la la");
        File answer = new File(main.getCacheDir(), "answer.json");
        // A URL-encoded data store request; its served body, the stored value wrapped in JSON, is
        // what gets written to the file.
        String query = local.server.getUrl() + "/DGDataStoreServlet?data=%7B%22job%22%3A%22getdata%22%2C%22key%22%3A%22song%22%7D";
        assertTrue(Networking.downloadFile(query, answer.getPath()));
        assertEquals("{\"keystr\":\"la la\"}", new String(Files.readAllBytes(answer.toPath()), "UTF-8"));

        // A path the server does not serve makes downloadFile return false.
        assertFalse(Networking.downloadFile(local.server.getUrl() + "/missing.mp4", new File(main.getCacheDir(), "missing.mp4").getPath()));
    }
}
