// Stand-in for the Adfurikun SDK (not served): the bridge that follows the activity's lifecycle for rewarded movies.
// The stand-in plays no movies, so each lifecycle call has nothing to do.
package jp.tjkapp.adfurikun.moviereward.cocos2dx;

import android.app.Activity;

public class AdfurikunRewardActivityBridge {
    public AdfurikunRewardActivityBridge(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
