// Stand-in for the Google Mobile Ads SDK (not served): a content native ad; the stand-in loads none.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
