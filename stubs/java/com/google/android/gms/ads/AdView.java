// Stand-in for the Google Mobile Ads SDK (not served): a banner view. It keeps its size and unit id, and a loaded banner shows
// a plain grey placeholder 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Each call adds another placeholder, so reloads stack views, while the SDK replaces the ad it
     * shows.
     */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        int width = adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
        addView(banner, new LayoutParams(width, (int) (50 * density)));
    }
}
