package org.cocos2dx.lib;

import static org.cocos2dx.cpp.AppActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    static final String SKU = "org.cocos2dx.jamms.noel.remove.ads";

    private KeyPair keys;
    private BillingServiceStandIn service;
    private IabHelper helper;
    private IabResult result;
    private Purchase purchase;

    /** Installs the billing service stand-in where IabHelper looks for the Play Store's. */
    public static BillingServiceStandIn registerBillingService() {
        Application app = RuntimeEnvironment.getApplication();
        BillingServiceStandIn service = new BillingServiceStandIn(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), service);
        return service;
    }

    /**
     * Every call makes an unrelated pair, so a signature from a second call fails against the key
     * the helper was built with.
     */
    public static KeyPair newKeys() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /**
     * Values go into the JSON unescaped, so they must not hold quotes or backslashes.
     */
    public static String purchaseData(String orderId, String sku) {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\"}";
    }

    /**
     * Signs the bytes of data in the platform default charset and returns standard base64, the
     * form that purchaseIntent and own() pass on.
     */
    public static String sign(PrivateKey key, String data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data.getBytes());
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    @Before
    public void setUp() throws GeneralSecurityException {
        keys = newKeys();
        service = registerBillingService();
        helper = new IabHelper(RuntimeEnvironment.getApplication(),
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        helper.startSetup(r -> result = r);
        // Idling lets the queued service connection and setup callback run before result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isSuccess());
        assertTrue(helper.subscriptionsSupported());
    }

    /** Launches a purchase flow under request code 5 and answers it with the given result. */
    private boolean answerPurchase(int requestCode, int resultCode, Intent data) {
        // Cleared so that a callback that never fires leaves null behind.
        result = null;
        purchase = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchaseFlow(activity, SKU, 5, (r, p) -> {
            result = r;
            purchase = p;
        }, "");
        assertEquals(5, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    private static Intent purchaseIntent(String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void purchaseCountsOnlyWithAVerifiedSignature() throws GeneralSecurityException {
        String data = purchaseData("GPA.1", SKU);
        assertTrue(answerPurchase(5, Activity.RESULT_OK,
                purchaseIntent(data, sign(keys.getPrivate(), data))));
        assertTrue(result.isSuccess());
        assertEquals(SKU, purchase.getSku());
        assertEquals("GPA.1", purchase.getOrderId());

        // Same data signed with a fresh key pair, which is well-formed but not made by keys, so
        // verification rejects the purchase.
        String other = sign(newKeys().getPrivate(), data);
        assertTrue(answerPurchase(5, Activity.RESULT_OK, purchaseIntent(data, other)));
        assertTrue(result.isFailure());

        // A cancelled result fails even though its extras are complete.
        assertTrue(answerPurchase(5, Activity.RESULT_CANCELED, purchaseIntent(data, other)));
        assertTrue(result.isFailure());

        assertTrue(answerPurchase(5, Activity.RESULT_OK, null));
        assertTrue(result.isFailure());

        // Code 6 is not the launched code 5, so the helper declines the result (false) and never
        // calls back, leaving result null.
        assertFalse(answerPurchase(6, Activity.RESULT_OK, purchaseIntent(data, other)));
        assertNull(result);

        helper.dispose();
        // After dispose, launchPurchaseFlow inside answerPurchase must throw
        // IllegalStateException.
        try {
            answerPurchase(5, Activity.RESULT_OK, null);
            fail("a disposed helper launched a purchase");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void inventoryKeepsOnlySignedPurchases() throws Exception {
        // Owned first, with a signature not made by keys, so the query must drop it.
        service.own(purchaseData("GPA.2", "unsigned.item"), "bm90IGEgc2lnbmF0dXJl");
        String data = purchaseData("GPA.3", SKU);
        service.own(data, sign(keys.getPrivate(), data));
        Inventory[] inventory = new Inventory[1];
        helper.queryInventoryAsync((r, inv) -> {
            result = r;
            inventory[0] = inv;
        });
        // The query completes asynchronously, so this waits for the callback to store an
        // inventory.
        until(() -> inventory[0] != null);
        assertTrue(result.isSuccess());
        assertEquals("GPA.3", inventory[0].getPurchase(SKU).getOrderId());
        assertNull(inventory[0].getPurchase("unsigned.item"));
    }
}
