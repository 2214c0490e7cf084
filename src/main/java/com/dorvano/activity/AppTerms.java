/*
 * Shows one of several pages in a WebView, picked by the "Page" string extra of the launching
 * intent: the terms page, instructions from bundled assets, a caller-given custom address with its
 * own title, or, for any other value, the privacy policy. Screen start and stop are reported to
 * Google Analytics. The title goes on the action bar, and portrait lock is applied, only when
 * AppInfo does not report a TV.
 */
package com.dorvano.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvano.commons.R;
import com.dorvano.utils.AppInfo;
import com.dorvano.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;

public class AppTerms extends Activity {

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

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        WebView myWebView = (WebView) findViewById(R.id.webView1);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setAllowFileAccess(false);
        // Returning false lets the WebView itself load each link tapped inside the page instead of
        // passing it to another app.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return false;
            }
        });
        // Any exception in this block, such as an intent with no extras, is caught and dropped, so
        // the WebView stays empty.
        try {
            if (!AppInfo.isTV())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (getIntent().getExtras().getString("Page").equals("Terms")) {
                setTitle("Terms and Conditions");
                myWebView.loadUrl("http://studio.example/Terms.html");
            } else if (getIntent().getExtras().getString("Page").equals("Info")) {
                setTitle("Instructions");
                // Device models whose name starts with this prefix get the TV version of the
                // instructions asset.
                if (Build.MODEL.startsWith("AFT"))
                    myWebView.loadUrl("file:///android_asset/ins_tv.html");
                else
                    myWebView.loadUrl("file:///android_asset/ins.html");
            } else if (getIntent().getExtras().getString("Page").equals("Custom")) {
                // Custom pages take both their title and their address from the intent, from the
                // "Title" and "CustomURL" extras.
                setTitle(getIntent().getExtras().getString("Title"));
                myWebView.loadUrl(getIntent().getExtras().getString("CustomURL"));
            } else {
                setTitle("Privacy Policy");
                myWebView.loadUrl("http://studio.example/Mobile_Privacy_Policy.htm");
            }
        }catch(final Exception ignored){}
    }

    /**
     * String calls in this class pick this overload; it sets only the action bar title, does
     * nothing on TV, and logs rather than throws on failure.
     */
    @SuppressWarnings("deprecation")
    protected void setTitle(String title){
        try {
            if (!AppInfo.isTV())
                getActionBar().setTitle(title);
        }catch(final Exception x){
            Logger.print(x, "Title - Terms and Conditions");
        }
    }
}
