/*
 * Collects verified purchases keyed by sku; IabHelper fills it on its query thread, and the
 * listener reads it afterwards.
 */
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

/** The verified purchases that the billing service reports as owned, by sku. */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * Null for a sku that is not owned.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // A second purchase with the same sku replaces the first.
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
