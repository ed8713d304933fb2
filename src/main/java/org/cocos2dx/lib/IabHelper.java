/*
 * Wraps the billing service's binder for in-app items. startSetup binds the service and checks
 * support, and only after it reports success may launchPurchaseFlow and queryInventoryAsync run;
 * dispose ends all of it. A purchase runs in two halves: launchPurchaseFlow stores the request
 * code and listener, and handleActivityResult later matches the activity result against them and
 * verifies the signed purchase data. Inventory queries run on a worker thread that reads the
 * shared service binder, then post their result to the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing helper over the Play Store's billing service (version 3 binder API). Purchases
 * count only where their signature verifies against the app's base64 X.509 RSA public key.
 */
public class IabHelper {
    /**
     * Codes 0 and 3 are response codes read from the service; the negative codes below are
     * produced by this helper itself when a call fails on its side.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * The application context, so the helper holds no activity; bindService and unbindService both
     * go through this one context, as the two must match.
     */
    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Volatile because the connection callbacks set it on the main thread while the inventory
     * worker thread reads it.
     */
    private volatile IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mSetupDone;
    private boolean mDisposed;
    private boolean mSubscriptionsSupported;
    /**
     * Request code and listener of the one purchase in flight; a second launch overwrites both, so
     * only the latest purchase hears its result.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** Binds the billing service; the listener hears whether in-app billing can be used. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The explicit package limits the bind to the store's own service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // With no matching service installed, the listener hears BILLING_UNAVAILABLE at once, on
        // the calling thread, and nothing is bound.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored, and the listener is then
                // never called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                String packageName = mContext.getPackageName();
                try {
                    // 3 is the billing API version that every call in this class passes; any
                    // non-zero answer ends setup with that code and leaves mSetupDone false.
                    int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response,
                                "Error checking for billing v3 support."));
                        return;
                    }
                    // Subscription support is only recorded; a failure here does not fail setup.
                    mSubscriptionsSupported = mService.isBillingSupported(3, packageName,
                            ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set before the listener runs, so the listener may start a purchase or an
                // inventory query right away.
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                        "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Marks the helper disposed before unbinding, so a connection callback still on its way is
     * ignored. mServiceConn is null where setup returned early or dispose already ran, and then no
     * unbind is attempted.
     */
    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    public boolean subscriptionsSupported() {
        return mSubscriptionsSupported;
    }

    /**
     * Starts the purchase of an in-app sku; the result comes back through the activity's
     * onActivityResult to handleActivityResult. Throws IllegalStateException before a
     * successful setup or after dispose.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // Throws before any service call where setup has not succeeded or dispose has run.
        checkSetupDone("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // A bundle without RESPONSE_CODE counts as success.
            int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // An error answer reaches the listener straight away, with no purchase, and no
                // listener is stored.
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the flow starts, so handleActivityResult can match the result when it
            // comes back.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RemoteException e) {
            // A dead binder and a failed intent send both report IABHELPER_SEND_INTENT_FAILED.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
                    "Failed to start the purchase flow."), null);
        }
    }

    /**
     * Hands the result of a purchase flow to its listener. Returns false where the request code
     * is not the purchase flow's, so the caller handles that result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Another request code, or no purchase in flight, leaves the result to the caller.
        if (mPurchaseListener == null || requestCode != mRequestCode) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback, so each purchase result reaches its listener once, and a
        // new purchase that the listener starts keeps its own listener.
        mPurchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                    "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as success; for example, RESULT_OK with purchase
        // data and a signature but no code goes on to parsing and verification.
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // The result code is checked first, so a cancelled flow reports IABHELPER_USER_CANCELLED
        // whatever its extras hold.
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED,
                    "User canceled."), null);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."),
                    null);
        } else if (purchaseData == null || signature == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                    "IAB returned null purchaseData or dataSignature"), null);
        } else {
            try {
                // Parsed before verifying, so a failed verification can still name the sku and
                // hand over the parsed purchase; callers must test isSuccess rather than a
                // non-null purchase.
                Purchase purchase = new Purchase(purchaseData);
                if (verifyPurchase(purchaseData, signature)) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                            "Success"), purchase);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                            "Signature verification failed for sku " + purchase.getSku()),
                            purchase);
                }
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /**
     * Reads the owned in-app purchases off the main thread, keeping those whose signature
     * verifies, and hands the result to the listener on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Throws on the calling thread, before the worker starts.
        checkSetupDone("queryInventory");
        // Made on the calling thread but bound to the main looper, so the listener always runs on
        // the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Inventory inv = new Inventory();
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK,
                    "Inventory refresh successful.");
            try {
                // Pages through the owned items: the first request passes no token, and each
                // answer's continuation token asks for the next page until none is returned.
                String continueToken = null;
                do {
                    Bundle owned = mService.getPurchases(3, mContext.getPackageName(),
                            ITEM_TYPE_INAPP, continueToken);
                    int response = owned.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
                    // An error on a later page still hands over the purchases gathered from
                    // earlier pages, together with the failing result.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory.");
                        break;
                    }
                    ArrayList<String> data =
                            owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures =
                            owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    for (int i = 0; i < data.size(); i++) {
                        // The two lists are matched by index; a purchase whose signature does not
                        // verify is left out without any error.
                        if (verifyPurchase(data.get(i), signatures.get(i))) {
                            inv.addPurchase(new Purchase(data.get(i)));
                        }
                    }
                    continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                } while (continueToken != null);
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                        "Remote exception while refreshing inventory.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE,
                        "Error parsing JSON response while refreshing inventory.");
            }
            // Copied into a final local because the posted lambda can only capture effectively
            // final variables.
            final IabResult finalResult = result;
            handler.post(() -> listener.onQueryInventoryFinished(finalResult, inv));
        }).start();
    }

    /**
     * The disposed check comes first, so after dispose the message names disposal even though
     * mSetupDone is false too.
     */
    private void checkSetupDone(String operation) {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: "
                    + operation);
        }
    }

    /** True where signature is a valid SHA1withRSA signature of data under the app's key. */
    private boolean verifyPurchase(String data, String signature) {
        try {
            // The key is decoded and built anew on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(data.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
