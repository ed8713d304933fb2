// Stand-in for the Adfurikun SDK (not served): a banner or panel view. It keeps its app key; while it rotates ads it
// shows a plain orange placeholder, and stopping the rotation hides it.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdfurikunLayout extends FrameLayout {
    private final TextView ad;
    private String appKey;

    public AdfurikunLayout(Context context) {
        super(context);
        ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(255, 165, 0));
        ad.setVisibility(View.GONE);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdfurikunAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void startRotateAd() {
        ad.setVisibility(View.VISIBLE);
    }

    public void restartRotateAd() {
        startRotateAd();
    }

    public void stopRotateAd() {
        ad.setVisibility(View.GONE);
    }

    public void onResume() {
    }
}
