/*
 * Parses the JSON purchase data once, keeping the exact original string, the order id and the
 * product id, which serves as the sku.
 */
package org.cocos2dx.lib;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, parsed from the JSON purchase data that the billing service returns. */
public class Purchase {
    private final String mOriginalJson;
    private final String mOrderId;
    private final String mSku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        // orderId is optional: when it is absent the field is empty.
        mOrderId = o.optString("orderId");
        // productId is required; without it the constructor throws JSONException, which IabHelper
        // reports as a bad response.
        mSku = o.getString("productId");
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
