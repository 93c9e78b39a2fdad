/*
 * Shows an about screen and a banner ad. Its text views take a typeface held by the application
 * object, and it can lay a web page over the screen. onCreate sets up the views and then builds
 * the banner. The pause, resume and destroy callbacks forward to the GoogleAds wrapper, so that
 * wrapper must exist by the time onCreate returns. While the web overlay is open, the back key
 * closes it before it can leave the screen.
 */
package com.briderel.deletedmessages.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.whatsads.GoogleAds;

public class AboutUs extends AppCompatActivity {

    private WebView browser;
    private RelativeLayout mainLayout;
    private boolean webViewVisibility = false;
    private RelativeLayout webLayout;
    private WhatsAppController controller;
    private LinearLayout adContainer;
    private AdView mAdView;
    private GoogleAds googleAds;

    WhatsAppController appController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
        initilizeAds();

    }

    private void initilizeAds() {

        // The banner is built in code and given its unit id from a string resource. It is added to
        // the adView frame before the wrapper receives it.
        FrameLayout adContainer = findViewById(R.id.adView);

        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.whatsdeleted_banner));

        adContainer.addView(mAdView);

        googleAds = new GoogleAds(this,mAdView);

    }

    private void init() {

        WhatsAppController.fireBaseAnalytics(this,"About Activity");

        // The cast succeeds only when the application object is a WhatsAppController; faceContent
        // is read from it below.
        controller = (WhatsAppController) getApplicationContext();

        browser = findViewById(R.id.webview);
        webLayout = findViewById(R.id.web_layout);
        TextView appname = findViewById(R.id.appname);
        TextView desc = findViewById(R.id.description);
        TextView version = findViewById(R.id.version);
        TextView privacy = findViewById(R.id.privacy);
        mainLayout = findViewById(R.id.main_layout);
        appname.setTypeface(controller.faceContent);
        desc.setTypeface(controller.faceContent);
        version.setTypeface(controller.faceContent);
        privacy.setTypeface(controller.faceContent);
    }


    public void openWebView(View view)
    {
        // Brings the overlay to the front and marks it shown, so onBackPressed hides it instead of
        // finishing the activity.
        webLayout.setVisibility(RelativeLayout.VISIBLE);
        browser.loadUrl("https://policy-pages.example/home");
        webViewVisibility = true;
        webLayout.bringToFront();
    }
    @Override
    public void onBackPressed()
    {
        // While the overlay is up, back only hides it. The WebView keeps its loaded page and is
        // shown again by openWebView.
        if(webViewVisibility)
        {
            webLayout.setVisibility(RelativeLayout.GONE);
            webViewVisibility = false;
        }
        else
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        googleAds.stopAdsCall();
        Log.e("test","On Pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        googleAds.startAdsCall();
        Log.e("test","On Resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        googleAds.destroyAds();
        Log.e("test","On Destroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("test","On Restart");
    }
}
