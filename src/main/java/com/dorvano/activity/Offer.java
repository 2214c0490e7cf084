/*
 * Shows an offer's name, device id and description read from OfferProvider, with a button to claim
 * it. A claim needs a network: with one it calls claimOffer, shows a toast and closes the screen,
 * and without one it only shows a toast and stays open. Screen start and stop are reported to
 * Google Analytics.
 */
package com.dorvano.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvano.commons.R;
import com.dorvano.utils.Networking;
import com.dorvano.utils.OfferProvider;
import com.google.android.gms.analytics.GoogleAnalytics;

public class Offer extends Activity {

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        // An exception while filling the text views or wiring the button is caught and ignored,
        // leaving the screen as far as it got.
        try {
            TextView txtName = (TextView) findViewById(R.id.txtName);
            // Tab characters line up the "Name" and "DeviceId" labels across the two text views.
            txtName.setText("Name \t\t- " + OfferProvider.getName());
            TextView txtDeviceId = (TextView) findViewById(R.id.txtDeviceId);
            txtDeviceId.setText("DeviceId \t- " + OfferProvider.getDeviceId());
            TextView txtDesc = (TextView) findViewById(R.id.txtDesc);
            txtDesc.setText(OfferProvider.getDesc());

            final Button btnClaimOffer = (Button) findViewById(R.id.btnClaim);
            btnClaimOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Connectivity is checked on each tap, so the user can connect and tap again
                    // without reopening the screen.
                    if (Networking.isNetworkAvailable()) {
                        OfferProvider.claimOffer();
                        Toast.makeText(getBaseContext(), "Thanks for rate us. Please provide us 48 hours to enable the offer.", Toast.LENGTH_SHORT).show();
                        // Closes the offer screen once the claim has been sent.
                        finish();
                    } else
                        Toast.makeText(getBaseContext(), "Please connect to the internet and claim the offer.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (final Exception ignored) {
        }
    }
}
