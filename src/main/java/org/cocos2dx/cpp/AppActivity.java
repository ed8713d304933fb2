/*
 * Hosts the cocos2d-x game on Android and exposes static methods that drive ads, in-app purchase,
 * local notifications, sharing and vibration. Static methods reach the running activity through
 * `me` and post view changes to `mHandler`, so they run on the thread that owns its looper.
 * onCreate starts billing setup and builds the AdMob header and footer banners, an Adfurikun
 * header banner, the interstitials and the rewarded video. onWindowFocusChanged then places
 * native-ad or Adfurikun panel slots once the window has a real size. Rewarded-video and back-key
 * state sit in static flags that callers poll, and an owned ad-removal product is reported through
 * the native savePay.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.tjkapp.adfurikun.moviereward.cocos2dx.AdfurikunRewardActivityBridge;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.tjkapp.adfurikunsdk.OnAdfurikunIntersAdFinishListener;

import org.cocos2dx.jamms.noel.R;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.IabHelper;
import org.cocos2dx.lib.IabResult;
import org.cocos2dx.lib.Inventory;
import org.cocos2dx.lib.Purchase;

/**
 * Implements the Adfurikun interstitial finish listener so that `me`, cast to AppActivity, can be
 * passed as the callback in showAdfurikunPopup.
 */
public class AppActivity extends Cocos2dxActivity
implements OnAdfurikunIntersAdFinishListener {
	/**
	 * INTERSTITIAL_ID is registered with the Adfurikun interstitial settings in onCreate, and
	 * PANEL_ID is the key given to every panel built by createPanelView.
	 */
	public static final String INTERSTITIAL_ID = "YOUR_ADFURIKUN_INTERSTITIAL_APP_ID";
	public static final String PANEL_ID = "YOUR_ADFURIKUN_PANEL_APP_ID";
	public static final String HEADER_BANNER_ID = "";
	public static final String FOOTER_BANNER_ID = "";

    /**
     * Banner height in dp, converted to pixels in onCreate to size the Adfurikun header banner.
     */
    private static final int AD_HEIGHT = 50;
	private static AdView _headerBannerView;
	private static AdView _footerBannerView;

	private static AdfurikunLayout _headerAdBannerView;
	/**
	 * Holds 11 slots that share their index with _nativeAdViewList; showPanelView and
	 * hidePanelView check the native list first and only fall back to this one.
	 */
	private static AdfurikunLayout[] _panelAdViewList;
	private static FrameLayout[] _nativeAdViewList;
	/**
	 * One rect per slot from getCGRectArray: x translation, y translation, width and height in
	 * pixels; onWindowFocusChanged replaces the first nine rows.
	 */
	private static float[][] _nativeAdViewSizeList;
	private static float[] _nativeAdViewScaleList;
	/**
	 * Index of the next native-ad slot; populateUnifiedNativeAdView writes into this slot and then
	 * advances it, so slots fill in the order ads finish loading.
	 */
	int _count = 0;
	private static float FOOTER_BANNER_Y = 0;
	private static float HEADER_BANNER_Y = 0;
	/**
	 * Records the last index passed to showPanelView or hidePanelView; the posted runnables read
	 * the captured parameter instead.
	 */
	static int _showPanelIndex;
	static int _hidePanelIndex;
    public static final String INTERSAD_TITLEBAR_TEXT = "おすすめ";
    public static final int INTERSAD_DEFAULT = 0;
    public static final int INTERSAD_CUSTOM = 1;
    /**
     * Frequency and maximum values passed to addIntersAdSetting for the default interstitial
     * setting at index INTERSAD_DEFAULT.
     */
    public static final int INTERSAD_DEFAULT_MAX = 0;
    public static final int INTERSAD_DEFAULT_FREQUENCY = 1;
	private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	private static final String ADMOB_NATIVE_ADVANCE_UNIT_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
	private static final String ADMOB_REWARD_ID = "YOUR_ADMOB_REWARD_AD_UNIT_ID";
	private static InterstitialAd interstitialAd;
	/**
	 * The live activity, set in onCreate; every static method depends on it, so none of them may
	 * run before onCreate.
	 */
	private static Cocos2dxActivity me;
	AdfurikunRewardActivityBridge mAdfurikunRewardBridge;
	/**
	 * Set by dispatchKeyEvent to true for any back-key down or up event and to false for every
	 * other key event.
	 */
	private static boolean backKeySelected;
	private static Context sContext;
	/**
	 * Guards the one-time slot layout in onWindowFocusChanged, which runs on every focus change.
	 */
	private static boolean _isCreate;
	/**
	 * Set to false when a rewarded video starts and to true when the reward is granted; it stays
	 * true after the video closes until the next one starts.
	 */
	private static boolean _isFinish;
	/**
	 * Set when a rewarded video reports loaded and cleared when it closes, just before the next
	 * load request.
	 */
	private static boolean isLoadedRewardedVideoAd;
	/**
	 * Created when the class is initialized; each show and hide method posts its view work here,
	 * so it runs on this handler's looper thread.
	 */
	private static Handler mHandler = new Handler();
    @Override
    public void onAdfurikunIntersAdClose(int adId){
        // Releases all Adfurikun interstitial state once the popup is closed.
        AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
    }

    public void onAdfurikunIntersAdMaxEnd(int adId){
    }

	public void onAdfurikunIntersAdError(int cause, int adCnt){
	}

    public void onAdfurikunIntersAdCustomClose(int adNetwork){
    }

    public void onAdfurikunIntersAdSkip(int adNetwork){
    }

    /**
     * Applies the app key, then starts rotation and resumes the layout so it begins fetching ads;
     * createPanelView stops rotation again right after.
     */
    void setupAdfurikunLayout(AdfurikunLayout afLayout, String appId) {
        afLayout.setAdfurikunAppKey(appId);
        afLayout.startRotateAd();
        afLayout.onResume();
    }

    static
    {
            // Loads the game's native library, which implements the native methods declared near
            // the end of the class.
            System.loadLibrary("cocos2dcpp");
    }

	public static boolean isLoadedRewardedVideoAd() {
		// Returns true only once a load has finished; otherwise it requests a new load and returns
		// false, so callers poll until it reports true.
		if(isLoadedRewardedVideoAd){
			return true;
		}
		// The worker thread only posts to mHandler, so the ad call itself runs on the handler's
		// thread.
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								mRewardedVideoAd.loadAd(ADMOB_REWARD_ID, new AdRequest.Builder().build());
							}
						});
				}
			}).start();
		return false;
	}

	/**
	 * Polled after showRewardedVideoAd to learn whether the reward was granted.
	 */
	public static boolean isFinishRewardedVideoAd() {
		return _isFinish;
	}

	/**
	 * Shows whatever rewarded video is loaded; callers are expected to have seen
	 * isLoadedRewardedVideoAd return true first.
	 */
	public static void showRewardedVideoAd() {
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								mRewardedVideoAd.show();
							}
						});
				}
			}).start();
	}

	/**
	 * Shows the interstitial registered at index INTERSAD_DEFAULT in onCreate;
	 * onAdfurikunIntersAdClose is called when it closes.
	 */
	public static void showAdfurikunPopup() {
        AdfurikunIntersAd.showIntersAd(me, INTERSAD_DEFAULT, (AppActivity) me);
	}

	public static void showFooterBanner(){
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Requests a fresh layout before the banner is made visible again.
								_footerBannerView.requestLayout();
								_footerBannerView.setVisibility(View.VISIBLE);
							}
						});
				}
			}).start();

	}
	public static void hideFooterBanner(){
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								// INVISIBLE keeps the banner's space in the layout, unlike GONE.
								_footerBannerView.setVisibility(View.INVISIBLE);
							}
						});
				}
			}).start();

	}
	public static void showHeaderBanner(){
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								_headerBannerView.requestLayout();
								_headerBannerView.setVisibility(View.VISIBLE);
							}
						});
				}
			}).start();

	}
	public static void showHeaderAdBanner(){
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								_headerAdBannerView.requestLayout();
								_headerAdBannerView.setVisibility(View.VISIBLE);
								// Resumes ad rotation, which hideHeaderBanner stops.
								_headerAdBannerView.restartRotateAd();
							}
						});
				}
			}).start();

	}
	public static void hideHeaderBanner(){
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								_headerBannerView.setVisibility(View.INVISIBLE);
								// Hides both the AdMob and the Adfurikun header banners and stops
								// Adfurikun rotation, while showHeaderBanner only shows the AdMob
								// one.
								_headerAdBannerView.stopRotateAd();
								_headerAdBannerView.setVisibility(View.INVISIBLE);
							}
						});
				}
			}).start();

	}
	public static void setNavigationbarHide() {
		// Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe reveal them only
		// briefly, and onResume reapplies the flags.
		me.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	// Converts a rect in the 640x1136 design space to screen translation and size
	public static float[] getCGRectArray(float originX,  float originY,float width, float height) {
		// Example with a 1080x1920 window: baseScale = 1920/1136 ≈ 1.690, margin ≈ (1080 −
		// 1081.7)/2 ≈ −0.85, heightMargin = 0; the rect (320,590,640,480) gives x ≈ −0.85, y ≈
		// −591.5, width ≈ 1081.7 and height ≈ 811.3.
		View root = me.getWindow().getDecorView();
		// Scales by height only, so the design width is centered and the leftover width becomes
		// `margin` on each side.
		float baseScale = root.getHeight()/1136f;
		float margin = (root.getWidth()-640f*baseScale)/2;
		float heightMargin = (root.getHeight()-1136f*baseScale)/2;
		float[] rect = new float[4];
		rect[0] = (float)(originX*baseScale-width*0.5*baseScale)+margin;
		// Negated because views are placed with BOTTOM gravity, where negative translation moves
		// up; originY is therefore measured from the bottom edge, and the rect is centered on its
		// origin.
		rect[1] = -((float)(originY*baseScale-height*0.5*baseScale)+heightMargin);
		rect[2] =  width*baseScale;
		rect[3] =  height*baseScale;
		return rect;
	}

	/**
	 * Builds a new panel on the Adfurikun layout, places it at `rect` from the bottom-left corner,
	 * and leaves it stopped and hidden until showPanelView is called.
	 */
	public AdfurikunLayout createPanelView(AdfurikunLayout panelView, float[] rect, String panelId) {
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams((int)rect[2],
                                       (int)rect[3]);

		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The panelView argument is replaced here, so only the returned view ends up in the slot.
        panelView = new AdfurikunLayout(me.getApplicationContext());
		panelView.setTranslationX(rect[0]);
		panelView.setTranslationY(rect[1]);
        me.addContentView(panelView, layoutParams);
        setupAdfurikunLayout(panelView,panelId);
		// Undoes the rotation that setupAdfurikunLayout started, so hidden panels do not keep
		// rotating ads.
		panelView.stopRotateAd();
		panelView.setVisibility(View.INVISIBLE);

		return panelView;
	}

	/**
	 * Called once from onCreate and again from onAdClosed, so a new interstitial is loading after
	 * each one is shown.
	 */
	public void loadInterstitial() {
		// メインスレッドで Interstitial のリクエストを作成する。
		AdRequest interstitialRequest =
			new AdRequest.Builder().build();

		// Interstitial をロードする
		interstitialAd.loadAd(interstitialRequest);
	}
	public static void push(String str, int time, int id){
        // Schedules a broadcast to LocalNotificationReceiver carrying `str` as the message and
        // `id` as the notification id.
        PendingIntent alarmIntent = getPendingIntent(str,id);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Fires 86400 seconds, one day, after the current time, for example tomorrow at the same
        // minute.
        calendar.add(Calendar.SECOND, 86400);
        AlarmManager alarmManager = (AlarmManager) me.getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP can wake the device; a matching PendingIntent replaces any alarm already set
        // for the same id.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
					 calendar.getTimeInMillis(),
					 alarmIntent);

	}
	public static void deletePush(int id){
		System.err.println("cancel");
		// PendingIntent matching ignores extras, so a null message still finds the alarm that push
		// set with the same id.
		PendingIntent alarmIntent = getPendingIntent(null,id);
        AlarmManager alarmManager = (AlarmManager) me.getSystemService(ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
	}

	private static PendingIntent getPendingIntent(String str, int id) {
		System.err.println("getPendingIntent");
        Intent intent = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", id);
        intent.putExtra("message", str);
        // The id doubles as request code, keeping one pending alarm per id; FLAG_UPDATE_CURRENT
        // swaps in the newest message for an existing id.
        return PendingIntent.getBroadcast(me, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	public static void jumpUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ));
        me.startActivity(intent);
	}
	public static void showIntersAd() {

		// UIスレッドでインタースティシャルを表示する。
		new Thread(new Runnable() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Showing is skipped if no ad has finished loading; onAdClosed
								// loads the next one.
								if(interstitialAd.isLoaded()){
									interstitialAd.show();
								}else{
									Log.d("debug", "Interstitial ad was not ready to be shown...... ");
								}
							}
						});
				}
			}).start();
	}

	
	public static void openTweetDialog(String inputText){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_TEXT, inputText);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setFlags replaces the flags, so only NEW_TASK and RESET_TASK_IF_NEEDED remain on the
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				me.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				System.err.println("no");
				// If no app handles the share intent, opens the tweet web intent in a browser
				// instead, with the text and a fixed suffix appended.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/intent/tweet?text="+inputText+"ストアで検索！"));
				me.startActivity(intent);
			}
	}

	public static Context getContext() {
		return sContext;
	}
	public static boolean isBackKeySelected() {
		return backKeySelected;
	}

	public static void setBackKeySelected(boolean backKeySelected) {
		AppActivity.backKeySelected = backKeySelected;
	}

	/**
	 * Records whether the current key event is the back key before normal dispatch continues, so
	 * the game can poll isBackKeySelected.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				AppActivity.setBackKeySelected(true);
			}else{
				AppActivity.setBackKeySelected(false);
			}
		}
		else if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				AppActivity.setBackKeySelected(true);
			}else{
				AppActivity.setBackKeySelected(false);
			}
		}else {
			// Multiple-key and other actions also clear the flag.
			AppActivity.setBackKeySelected(false);
		}

		return super.dispatchKeyEvent(event);
	}

    protected void onDestroy() {
		// The reward bridge is notified before super.onDestroy, and the interstitials are
		// finalized after it.
		mAdfurikunRewardBridge.onDestroy();
        super.onDestroy();
        AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
		// Nulling mHelper makes the billing listeners return early if they are called after
		// destruction.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
    }

    protected void onStart() {
        super.onStart();
		// Lifecycle calls are forwarded to the reward bridge: after super for start and resume,
		// and before super for pause and stop.
		mAdfurikunRewardBridge.onStart();
    }

    protected void onResume() {
        super.onResume();
		// Reapplies immersive mode each time the activity resumes.
		setNavigationbarHide();
		mAdfurikunRewardBridge.onResume();
    }

    protected void onPause() {
		mAdfurikunRewardBridge.onPause();
        super.onPause();
    }

    protected void onStop() {
		mAdfurikunRewardBridge.onStop();
        super.onStop();
    }

	/**
	 * The empty body stops the back key from finishing the activity; back presses reach the game
	 * only through the flag.
	 */
	public void onBackPressed(){
	}
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
		// A smallest width of at least 600dp counts as a tablet, the same test used in onCreate.
		int smallestWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
		boolean tablet;
		if(smallestWidthDp>=600){
			tablet = true;
		}else{
			tablet = false;
		}
		// Layout runs here rather than in onCreate because getCGRectArray needs the decor view's
		// measured size.
		if(!_isCreate&&!tablet){
			_isCreate = true;
			// Phone path: nine native-ad slots share the design-space origins of the panel slots
			// but use a 640x480 design size.
			_nativeAdViewSizeList[0] = getCGRectArray(320f,590f,640f,480f);
            _nativeAdViewSizeList[1] = getCGRectArray(320f,787f,640f,480f);
            _nativeAdViewSizeList[2] = getCGRectArray(318f,795f,640f,480f);
            _nativeAdViewSizeList[3] = getCGRectArray(320f,778f,640f,480f);
            _nativeAdViewSizeList[4] = getCGRectArray(240f,480f,640f,480f);
            _nativeAdViewSizeList[5] = getCGRectArray(250f,750f,640f,480f);
            _nativeAdViewSizeList[6] = getCGRectArray(317f,640f,640f,480f);
            _nativeAdViewSizeList[7] = getCGRectArray(320f,722f,640f,480f);
			_nativeAdViewSizeList[8] = getCGRectArray(320f,361f,640f,480f);
			_nativeAdViewScaleList = new float[9];
			// Each scale equals the matching panel width divided by 640, such as 450/640 =
			// 0.703125 and 280/640 = 0.4375, so a scaled native ad covers the panel's width;
			// scaling pivots on the view center, so it stays centered on the slot origin.
			_nativeAdViewScaleList[0] = 0.703125f;
			_nativeAdViewScaleList[1] = 0.4375f;
			_nativeAdViewScaleList[2] = 0.4375f;
			_nativeAdViewScaleList[3] = 0.40625f;
			_nativeAdViewScaleList[4] = 0.25f;
			_nativeAdViewScaleList[5] = 0.584375f;
			_nativeAdViewScaleList[6] = 0.2421875f;
			_nativeAdViewScaleList[7] = 0.28125f;
			_nativeAdViewScaleList[8] = 0.375f;
			// Requests nine native ads; each one that loads takes the next slot through _count.
			for(int i = 0;i<9;i++){
				refreshAd();
			}

            if (Locale.getDefault().getLanguage().equals("ja")){
				// On Japanese-locale phones slot 9 gets an Adfurikun panel, since no native ad is
				// placed there.
				_panelAdViewList[9] = createPanelView(_panelAdViewList[4],getCGRectArray(318f,779f,100f,60.000004f), PANEL_ID);

			}
        }else if(Locale.getDefault().getLanguage().equals("ja")){
			if(!_isCreate) {
				_isCreate = true;
				_panelAdViewList[0] = createPanelView(_panelAdViewList[0],getCGRectArray(320f,590f,450f,270f), PANEL_ID);
				_panelAdViewList[1] = createPanelView(_panelAdViewList[1],getCGRectArray(320f,787f,280f,168f), PANEL_ID);
				_panelAdViewList[2] = createPanelView(_panelAdViewList[2],getCGRectArray(318f,795f,280f,168f), PANEL_ID);
				_panelAdViewList[3] = createPanelView(_panelAdViewList[3],getCGRectArray(320f,778f,260f,156f), PANEL_ID);
				_panelAdViewList[4] = createPanelView(_panelAdViewList[4],getCGRectArray(240f,480f,160f,96f), PANEL_ID);
				_panelAdViewList[5] = createPanelView(_panelAdViewList[5],getCGRectArray(250f,750f,374f,224.40001f), PANEL_ID);
				_panelAdViewList[6] = createPanelView(_panelAdViewList[6],getCGRectArray(317f,640f,155f,93f), PANEL_ID);
				_panelAdViewList[7] = createPanelView(_panelAdViewList[7],getCGRectArray(320f,722f,180f,108.00001f), PANEL_ID);
				_panelAdViewList[8] = createPanelView(_panelAdViewList[8],getCGRectArray(320f,361f,240f,144f), PANEL_ID);
				_panelAdViewList[9] = createPanelView(_panelAdViewList[9],getCGRectArray(318f,779f,100f,60.000004f), PANEL_ID);


			}

        }
    }

	public static void createView(float time){
		// Hides both banners after 200 ms, then shows them after `time` seconds; for example time
		// = 1.5 gives 1500 ms. With time below 0.2 the show runs first, so the banners end hidden.
		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideFooterBanner();
					hideHeaderBanner();
				}
			}, 200);
		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showFooterBanner();
					showHeaderBanner();
				}
			}, (int)(time*1000f));

	}
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Billing helper for the ad-removal product; handleActivityResult in onActivityResult
		// passes its purchase results back to it.
		mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		MobileAds.initialize(this, ADMOB_APP_ID);
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

		// Setup is asynchronous; on success it queries owned items so an earlier purchase is
		// restored through mGotInventoryListener.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d("IAB", "セットアップ完了");
					if (!result.isSuccess()) {
						Log.d("IAB", "セットアップ失敗");
						return;
					}
					if (mHelper == null) return;
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			});
        // Static methods use `me` and sContext, which are valid only from this point on.
        me = this;
        sContext = this;
        
        // Initialize data for this scene
        AppActivity.setBackKeySelected(false);

        // Initialize a list for native ads
        _nativeAdViewList = new FrameLayout[11];

        // Initialize a list for ad-furikun
        _panelAdViewList = new AdfurikunLayout[11];

		// Initialize a list for native ads size
		_nativeAdViewSizeList = new float[11][5];

		// Initialize all view to null
		for (int i = 0; i < _nativeAdViewList.length; i++) {
			_nativeAdViewList[i] = null;
			_panelAdViewList[i] = null;
		}

        // Reward ad-furikun
        mAdfurikunRewardBridge = new AdfurikunRewardActivityBridge(this);

        // Keep on screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Applies immersive mode at startup as well as on each resume.
        setNavigationbarHide();
        // Directory for shared files
        new File(this.getFilesDir(), "share").mkdirs();

		boolean isTablet;
		int smallestWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
		// Computed the same way as in onWindowFocusChanged; here it selects the banner size.
		if(smallestWidthDp>=600){
			isTablet = true;
		}else{
			isTablet = false;
		}
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
																	   FrameLayout.LayoutParams.WRAP_CONTENT);


		layout.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		_footerBannerView = new AdView(this);

		// Uses SMART_BANNER on tablets or on API levels above 18, and the fixed BANNER size
		// otherwise.
		_footerBannerView.setAdSize(isTablet || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)? AdSize.SMART_BANNER : AdSize.BANNER);
		_footerBannerView.setAdUnitId("YOUR_ADMOB_FOOTER_BANNER_UNIT_ID");
		AdRequest footerAdRequest = new AdRequest.Builder()
			.addTestDevice("YOUR_TEST_DEVICE_HASH")
			.addTestDevice("Test Device ID")
			.build();
		_footerBannerView.loadAd(footerAdRequest);
		_footerBannerView.setBackgroundColor(Color.TRANSPARENT);
		addContentView(_footerBannerView, layout);


		FrameLayout.LayoutParams headerBannerLayout =
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		headerBannerLayout.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;

		_headerBannerView = new AdView(this);
		_headerBannerView.setAdSize(isTablet || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)? AdSize.SMART_BANNER : AdSize.BANNER);
		_headerBannerView.setAdUnitId("YOUR_ADMOB_HEADER_BANNER_UNIT_ID");
		AdRequest headerAdRequest = new AdRequest.Builder()
			.addTestDevice("YOUR_TEST_DEVICE_HASH")
			.addTestDevice("Test Device ID")
			.build();

		_headerBannerView.loadAd(headerAdRequest);
		_headerBannerView.setBackgroundColor(Color.TRANSPARENT);
		addContentView(_headerBannerView, headerBannerLayout);
		float scale = me.getResources().getDisplayMetrics().density;
		// Converts 50dp to pixels, rounding by adding 0.5; at density 3 this gives 150.5, used as
		// 150.
		float height = AD_HEIGHT * scale + 0.5f;

		FrameLayout.LayoutParams headerAdBannerLayout =
			new FrameLayout.LayoutParams((int)(height*6.4)-3,
				(int)height);

		headerAdBannerLayout.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		_headerAdBannerView = new AdfurikunLayout(me.getApplicationContext());
 		_headerAdBannerView.setTranslationY(0);
        me.addContentView(_headerAdBannerView, headerAdBannerLayout);
        _headerAdBannerView.setAdfurikunAppKey("");
        _headerAdBannerView.onResume();
		// Both banners start hidden and appear only when showFooterBanner or showHeaderBanner is
		// called.
		hideFooterBanner();
		hideHeaderBanner();
        // Registers the setting that showAdfurikunPopup later shows at index INTERSAD_DEFAULT.
        AdfurikunIntersAd.addIntersAdSetting(this, INTERSTITIAL_ID, INTERSAD_TITLEBAR_TEXT, INTERSAD_DEFAULT_FREQUENCY, INTERSAD_DEFAULT_MAX, "", "");
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		interstitialAd.setAdListener(
			new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.d("debug", "onAdLoaded()");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d("debug","onAdFailedToLoad()");
				}

				@Override
				public void onAdOpened() {
					Log.d("debug","onAdOpened()");
				}

				@Override
				public void onAdLeftApplication() {
					// Code to be executed when the user has left the app.
					Log.d("debug","");
				}

				@Override
				public void onAdClosed() {
					Log.d("debug", "onAdClosed()");
					// Starts loading the next interstitial so one is ready for the next
					// showIntersAd.
					loadInterstitial();
				}
			});

		loadInterstitial();

		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewarded(RewardItem reward) {
					// Reward the user.
					_isFinish = true;
				}

				@Override
				public void onRewardedVideoAdLeftApplication() {
				}

				@Override
				public void onRewardedVideoAdClosed() {
					// A closed video cannot be shown again, so the flag is cleared and the next
					// video is requested at once.
					isLoadedRewardedVideoAd = false;
					mRewardedVideoAd.loadAd(ADMOB_REWARD_ID, new AdRequest.Builder().build());
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onRewardedVideoAdLoaded() {
					// Takes the SDK's loaded state rather than setting true unconditionally.
					isLoadedRewardedVideoAd = mRewardedVideoAd.isLoaded();
				}

				@Override
				public void onRewardedVideoAdOpened() {
				}

				@Override
				public void onRewardedVideoStarted() {
					// Resets the reward result at the start of each playback.
					_isFinish = false;
				}

				@Override
				public void onRewardedVideoCompleted() {
				}
			});


		// First rewarded-video load; later ones come from onRewardedVideoAdClosed and
		// isLoadedRewardedVideoAd.
		mRewardedVideoAd.loadAd(ADMOB_REWARD_ID, new AdRequest.Builder().build());

    }

	private static RewardedVideoAd mRewardedVideoAd;
	/**
	 * Requests one native ad, starting muted; only unified native ads are rendered, and the
	 * app-install and content listeners do nothing.
	 */
	private void refreshAd() {
		VideoOptions videoOptions = new VideoOptions.Builder()
			.setStartMuted(true)
			.build();
		AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_NATIVE_ADVANCE_UNIT_ID);

		// Set the ad listener here.
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
				}
			});
		// Inflates the ad_unified layout for each loaded ad and hands it to
		// populateUnifiedNativeAdView, which places it in the next slot.
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
				@Override
				public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
					UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
						.inflate(R.layout.ad_unified, null);  
					populateUnifiedNativeAdView(ad, adView);
				}
			});
		
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd ad) {

				}
			});


		AdLoader adLoader = builder.withAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
			}).withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

					}
				}).withNativeAdOptions(new NativeAdOptions.Builder()
								   .setVideoOptions(videoOptions)
								   .build())
			.build();
		// Asks for one ad per call, so onWindowFocusChanged calls this once for each slot.
		adLoader.loadAds(new AdRequest.Builder().build(), 1);
	}

	private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// The video controller decides whether the media view or the static image view is shown.
		VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});

        MediaView mediaView = adView.findViewById(R.id.ad_media);
		ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // A video ad uses the MediaView and hides the image; otherwise the first image is shown
        // and the MediaView is hidden.
        if (vc.hasVideoContent()) {
			adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
			List<NativeAd.Image> images = nativeAd.getImages();
			// Assumes an image ad carries at least one image.
			mainImageView.setImageDrawable(images.get(0).getDrawable());
		}
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		// Uses the scale and rect rows of the slot at _count, both of which onWindowFocusChanged
		// filled before requesting any ads.
		adView.setScaleX(_nativeAdViewScaleList[_count]);
		adView.setScaleY(_nativeAdViewScaleList[_count]);
		adView.setNativeAd(nativeAd);
		// Same bottom-left placement as the Adfurikun panels, using translations from
		// getCGRectArray.
		float[] size = _nativeAdViewSizeList[_count];
		FrameLayout.LayoutParams nativeAdLayout =
			new FrameLayout.LayoutParams((int)size[2],(int)size[3]);

		adView.setTranslationX(size[0]);
		adView.setTranslationY(size[1]);
		adView.setVisibility(View.INVISIBLE);
		nativeAdLayout.gravity = Gravity.BOTTOM | Gravity.LEFT;


		me.addContentView(adView,nativeAdLayout);
		// Registers the view in its slot and advances _count for the next loaded ad.
		_nativeAdViewList[_count] = adView;
		_count++;
	}

	/**
	 * A native ad in the slot takes precedence; otherwise an Adfurikun panel in the same slot is
	 * shown, but only under a Japanese locale. An empty slot is ignored.
	 */
	public static void showPanelView(int index) {
		_showPanelIndex = index;
		if (_nativeAdViewList[_showPanelIndex] != null) {
			new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
								@Override
								public void run() {
									_nativeAdViewList[index].setVisibility(View.VISIBLE);
								}
							});
					}
				}).start();
		}else if (_panelAdViewList[_showPanelIndex] != null) {
            // Panels are shown only under a Japanese locale, the same condition under which they
            // were created.
            if(Locale.getDefault().getLanguage().equals("ja")) {
				new Thread(new Runnable() {
						@Override
						public void run() {
							mHandler.post(new Runnable() {
									@Override
									public void run() {
										System.err.print("showPanel");
										_panelAdViewList[index].requestLayout();
										_panelAdViewList[index].setVisibility(View.VISIBLE);
										_panelAdViewList[index].restartRotateAd();
									}
								});
						}
					}).start();


			}
		}
	}

	/**
	 * Mirrors showPanelView: it hides the native ad if one fills the slot, otherwise it stops and
	 * hides the panel under a Japanese locale.
	 */
	public static void hidePanelView(int index) {
		_hidePanelIndex = index;
		if (_nativeAdViewList[_hidePanelIndex] != null) {
			new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
								@Override
								public void run() {
									_nativeAdViewList[index].setVisibility(View.INVISIBLE);
								}
							});
					}
				}).start();
		}else if (_panelAdViewList[_hidePanelIndex] != null) {
            if(Locale.getDefault().getLanguage().equals("ja")) {
				new Thread(new Runnable() {
						@Override
						public void run() {
							mHandler.post(new Runnable() {
									@Override
									public void run() {
										_panelAdViewList[index].stopRotateAd();
										_panelAdViewList[index].setVisibility(View.INVISIBLE);
									}
								});
						}
					}).start();


			}
		}

	}
	public static void otherApp(){

	}
	public static void vibration(float time){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Both branches vibrate for 50 ms; API 26 and later use a one-shot VibrationEffect at
			// the default amplitude.
			VibrationEffect effect = VibrationEffect.createOneShot(50,VibrationEffect.DEFAULT_AMPLITUDE);
			Vibrator vibrator =(Vibrator)me.getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(effect);
		}else{
			Vibrator vibrator =(Vibrator)me.getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(50);
		}
	}

	public static void setupMovie(){
	}

	public static void showMovie(){
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IabHelper が処理しなかった結果だけを親クラスへ渡す。
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	//==========================
	// IAB

	// 購入完了時の処理
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// Reached through handleActivityResult after launchPurchaseFlow completes.
			Log.d("IAB", "購入完了 result:" + result + ", purchase: " + purchase);


			// 「mHelper」をnullでないか
			if (mHelper == null) return;
			// 「result」が失敗の場合は、処理中断
			if (result.isFailure()) {
				return;
			}
			// 「result」が成功の場合、広告削除の商品なら購入済みとして保存
			Log.d("IAB", "購入成功");
			// Only the ad-removal product is recorded through the native savePay.
			if (purchase.getSku().equals(PRODUCT_ID)) {

				savePay();
				Log.d("IAB", "あなたの商品：org.cocos2dx.jamms.noel.remove.adsを購入しました。");
				Log.d("IAB", "orderIdは：" + purchase.getOrderId());
			}
		}
	};


	//購入ボタンが押された時の処理
	public static void purchase() {
		//まずはサブスクリプションに対応しているかチェック
		if (!mHelper.subscriptionsSupported()) {
			//サブスクリプションには対応していない場合は以下のように表示
			if(Locale.getDefault().getLanguage().equals("ja")){
				// The alert appears only under a Japanese locale; in every locale the purchase is
				// abandoned when subscriptions are unsupported.
				showAlert("あなたの端末ではサブスクリプション購入はできません。");
			}
			return;
		}
		//サブスクリプションに対応している場合は、商品購入
		try {
			// Request code 10001 identifies this flow's result in onActivityResult; an
			// IllegalStateException from the helper is caught and the purchase is skipped.
			mHelper.launchPurchaseFlow(me, PRODUCT_ID, 10001,
									   mPurchaseFinishedListener, "");
		} catch (IllegalStateException e) {

		}
	}

	// 購入済みか判定するコールバック
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.d("IAB", "購入済みアイテムの取得完了");
			// 「mHelper」がnullの場合は、処理中断(Activity終了時など)
			if (mHelper == null) return;
			// 「result」が失敗のときは処理中断
			if (result.isFailure()) {
				Log.d("IAB", "購入済みアイテムの取得失敗");
				return;
			}
			Log.d("IAB", "購入済みアイテムの取得成功");
			// Finding the product among owned purchases restores the paid state on every
			// successful setup.
			if (inv.getPurchase(PRODUCT_ID) != null) {
				savePay();
			}
		}
	};


	/**
	 * Implemented in the cocos2dcpp library loaded by the static block.
	 */
	public static native void showAlert(String message);
	public static native void savePay();
	public static native boolean isJapan();
	public static native void provideIncentive();
	public static native void showFrameLayer();

	// IAB Helper
	static final String PRODUCT_ID = "org.cocos2dx.jamms.noel.remove.ads";
	/**
	 * Created in onCreate and set to null in onDestroy; each billing callback checks it for null
	 * first.
	 */
	static IabHelper mHelper;
}
