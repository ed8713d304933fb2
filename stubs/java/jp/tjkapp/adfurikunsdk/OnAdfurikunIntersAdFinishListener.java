// Stand-in for the Adfurikun SDK (not served): the listener that an interstitial calls back when it closes.
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunIntersAdFinishListener {
    void onAdfurikunIntersAdClose(int adId);
}
