// Stand-in for the Google Mobile Ads SDK (not served): a full-screen ad. A loaded ad shows a plain full-screen Dialog;
// closing it leaves the ad not loaded.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Counts as loaded at once and calls onAdLoaded before returning, while the SDK calls back
     * later and may report a failure instead.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(context);
        ad.setText("Interstitial ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            loaded = false;
            listener.onAdClosed();
        });
        dialog.show();
        listener.onAdOpened();
    }
}
