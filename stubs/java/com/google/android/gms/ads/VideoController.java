// Stand-in for the Google Mobile Ads SDK (not served): the video of a native ad; the stand-in's ads carry no video, so the
// callbacks are never called.
package com.google.android.gms.ads;

public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
