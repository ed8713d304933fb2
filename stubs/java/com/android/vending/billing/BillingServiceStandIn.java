// Stand-in for the Play Store's billing service. It supports in-app items and subscriptions, and
// owns nothing (unpaid) until a test's own call to own() gives it a purchase. It reports owned
// purchases one a page, with a continuation token, and answers a buy request with a PendingIntent.
// Nothing in the main code registers it; only a test does.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final Context context;
    private final List<String[]> owned = new ArrayList<>();

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    public void own(String purchaseData, String signature) {
        owned.add(new String[] {purchaseData, signature});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && (type.equals("inapp") || type.equals("subs")) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /**
     * type is ignored, unlike the Play Store service, which lists only purchases of the asked
     * type, so each owned purchase shows up under both inapp and subs.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        int page = continuationToken == null ? 0 : Integer.parseInt(continuationToken);
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        if (page < owned.size()) {
            data.add(owned.get(page)[0]);
            signatures.add(owned.get(page)[1]);
            if (page + 1 < owned.size()) {
                bundle.putString("INAPP_CONTINUATION_TOKEN", String.valueOf(page + 1));
            }
        }
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}
