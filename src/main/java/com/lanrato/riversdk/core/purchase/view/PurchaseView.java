/*
 * Runs one store purchase and reports how it ended. purchase reads productId and orderId from the
 * bundle and starts the billing flow. A response other than OK, or no purchase, ends at once with
 * status 0. A paid purchase goes to check, which posts the store's order id, product id and token
 * to "order/check". Every path ends in finish, which closes the activity and then answers the
 * PURCHASE callback. The lifecycle overrides only log creation.
 */
package com.lanrato.riversdk.core.purchase.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance.SDKCallbackType;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.http.HttpManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The store purchase screen GooglePlayV3Activity hosts. Its bundle holds the order (productId,
 * orderId). purchase buys the product in the store; a paid purchase is checked with the SDK's
 * server. Then it closes the activity and answers the purchase's callback: status 1, or 0 with msg.
 */
public class PurchaseView extends IView {
    private static final String TAG = "PurchaseView";

    public PurchaseView(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /** Turns the loading image round and round. */
    protected void showAnim(ImageView imageView) {
        // The pivot is the view's own centre (0.5 of its width and height), so the image spins in
        // place: one turn per 1000 ms, repeated forever at constant speed.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    /**
     * The bundle must hold productId and orderId. The outcome arrives later in the listener, not
     * when launchBillingFlow returns.
     */
    protected void purchase(final Activity activity) {
        final String productId = mBundle.getString("productId");
        String orderId = mBundle.getString("orderId");
        LogHelper.d(TAG, "purchase " + productId + " for order " + orderId);
        BillingClient.getInstance(activity).launchBillingFlow(activity, productId, orderId,
                new BillingClient.PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, String debugMessage, Purchase purchase) {
                        // Both non-OK responses and an OK response without a purchase count as
                        // unpaid. The store's message goes only to the log; the player sees the
                        // resource text.
                        if (responseCode != BillingClient.OK || purchase == null) {
                            LogHelper.w(TAG, "store answered " + responseCode + ": " + debugMessage);
                            finish(0, ResourceUtils.getString(activity, "r1_sdk_purchase_unpaid"));
                        } else {
                            check(activity, purchase);
                        }
                    }
                });
    }

    private void check(final Activity activity, Purchase purchase) {
        Map<String, String> values = new HashMap<>();
        // The server gets the order id the store put on the purchase, not the bundle's orderId;
        // the bundle's ids go back to the game in finish.
        values.put("orderId", purchase.getAccountOrderId());
        values.put("productId", purchase.getProductId());
        values.put("purchaseToken", purchase.getPurchaseToken());
        HttpManager.post(activity, "order/check", values, new HttpManager.ResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                finish(1, null);
            }

            @Override
            public void onFailure(String msg) {
                // The server's failure message is passed to the resource string as its argument.
                finish(0, ResourceUtils.getString(activity, "r1_sdk_purchase_check_failed", msg));
            }
        });
    }

    private void finish(int status, String msg) {
        // The activity closes before the game hears the result.
        closeActivity();
        Map<String, String> params = new HashMap<>();
        // Both ids come from the bundle, so the game can match the answer to the order it asked
        // for; msg is added only on failure (status 0), and success (status 1) carries none.
        params.put("productId", mBundle.getString("productId"));
        params.put("orderId", mBundle.getString("orderId"));
        if (msg != null) {
            params.put("msg", msg);
        }
        RiverSDKApi.answer(SDKCallbackType.PURCHASE, status, params);
    }

    @Override
    public void onCreate(Activity activity) {
        LogHelper.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Empty, because the purchase result comes through the billing listener, not through an
     * activity result.
     */
    @Override
    public void onActivityResult(Activity from, int requestCode, int resultCode, Intent data) {
    }
}
