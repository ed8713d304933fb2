// Stand-in for the Adfurikun SDK (not served): interstitials. Each setting is kept at the next index; showing one
// opens a plain Dialog titled with the setting's title text, and closing it calls the listener.
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdfurikunIntersAd {
    private static final List<String> titles = new ArrayList<>();

    public static int addIntersAdSetting(Activity activity, String appId, String titleText,
            int frequency, int max, String endText, String customText) {
        titles.add(titleText);
        return titles.size() - 1;
    }

    public static void showIntersAd(Activity activity, final int index,
            final OnAdfurikunIntersAdFinishListener listener) {
        if (index < 0 || index >= titles.size()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(titles.get(index));
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdfurikunIntersAdClose(index));
        dialog.show();
    }

    public static void adfurikunIntersAdFinalizeAll() {
        titles.clear();
    }
}
