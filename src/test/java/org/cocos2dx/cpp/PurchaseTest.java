/*
 * Runs AppActivity's purchase path against billing setup, with the game's native library loaded.
 * One case has no billing service installed, so setup fails and purchase() starts no flow. The
 * other registers BillingServiceStandIn owning a purchase signed with keys from
 * IabHelperTest.newKeys, and follows a purchase through onActivityResult. Both observe outcomes
 * only through log lines under the IAB and cocos2dcpp tags.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingServiceStandIn;

import java.security.KeyPair;

import org.cocos2dx.lib.IabHelperTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /** Robolectric skips AppActivity's System.loadLibrary, so the test loads the library. */
    @Before
    public void loadNativeLibrary() {
        // The library is looked up by its platform file name inside the directory that
        // java.library.path names.
        System.load(System.getProperty("java.library.path") + "/"
                + System.mapLibraryName("cocos2dcpp"));
    }

    private static boolean logged(String tag, String start) {
        // Matches by message prefix among the logs of one tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    @Config(qualifiers = "ja")
    public void withoutBillingServiceTheGameStaysUnpaid() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(logged("IAB", "セットアップ失敗"));
        AppActivity.purchase();
        // No intent sender was started, so no purchase flow began.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertTrue(logged("cocos2dcpp", "あなたの端末ではサブスクリプション購入はできません。"));
    }

    @Test
    public void placeholderKeyVerifiesNoPurchase() throws Exception {
        KeyPair keys = IabHelperTest.newKeys();
        String data = IabHelperTest.purchaseData("GPA.9", AppActivity.PRODUCT_ID);
        String signature = IabHelperTest.sign(keys.getPrivate(), data);
        // Registered before launch, so setup can bind it and the inventory query finds the owned
        // purchase.
        BillingServiceStandIn service = IabHelperTest.registerBillingService();
        service.own(data, signature);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Waits for the inventory query, which runs on a worker thread and reports on the main
        // thread.
        until(() -> logged("IAB", "購入済みアイテムの取得成功"));

        AppActivity.purchase();
        // 10001 is the request code AppActivity.purchase launched with; passing it back lets
        // IabHelper.handleActivityResult claim the result.
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // RESULT_OK with no RESPONSE_CODE extra counts as success, so the data goes on to
        // signature verification.
        activity.onActivityResult(10001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
        // The flow is logged as complete, but neither success nor savePay is logged: the signature
        // from the generated keys is not accepted, so the game records no payment.
        assertTrue(logged("IAB", "購入完了"));
        assertFalse(logged("IAB", "購入成功"));
        assertFalse(logged("cocos2dcpp", "savePay"));
    }
}
