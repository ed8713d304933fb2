// Stand-in for the Google Mobile Ads SDK (not served): a unified native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd extends NativeAd {
    private final String headline;
    private final String callToAction;
    private final List<NativeAd.Image> images;
    private final VideoController videoController = new VideoController();

    /**
     * The constructor is public here, unlike the SDK, where UnifiedNativeAd is abstract and
     * instances come only from an AdLoader.
     */
    public UnifiedNativeAd(String headline, String callToAction, final Drawable image) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.images = Collections.<NativeAd.Image>singletonList(new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return image;
            }
        });
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
