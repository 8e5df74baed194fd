package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play's billing library and store, which can't be had here: only the members
 * the SDK calls. Its products are the list in products.json beside this file. A purchase is
 * answered on the main thread and is never paid, unless a test sets the store paid (code among
 * the tests); then it answers a purchase with a fresh token.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    /** Whether a purchase gets paid; only a test sets it. */
    static boolean paid;

    private static BillingClient instance;
    private final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Hears how a purchase ended: OK with the purchase, or another code with a message. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String debugMessage, Purchase purchase);
    }

    private BillingClient() {
        try (InputStream in = BillingClient.class.getResourceAsStream("products.json")) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            JSONArray list = new JSONArray(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                SkuDetails details = new SkuDetails(item.getString("productId"), item.getString("price"), item.getString("title"));
                products.put(details.getProductId(), details);
            }
        } catch (IOException | JSONException | NullPointerException e) {
            throw new IllegalStateException("the store's product list can't be read", e);
        }
    }

    public static synchronized BillingClient getInstance(Context context) {
        if (instance == null) {
            instance = new BillingClient();
        }
        return instance;
    }

    /** The details of the ids the store knows, in the order asked; unknown ids are left out. */
    public List<SkuDetails> querySkuDetails(List<String> skuIds) {
        List<SkuDetails> found = new ArrayList<>();
        for (String id : skuIds) {
            SkuDetails details = products.get(id);
            if (details != null) {
                found.add(details);
            }
        }
        return found;
    }

    /** Buys the product for the SDK's order; the listener hears the outcome on the main thread. */
    public void launchBillingFlow(Activity activity, final String productId, final String accountOrderId,
                                  final PurchasesUpdatedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!products.containsKey(productId)) {
                    listener.onPurchasesUpdated(ITEM_UNAVAILABLE, "unknown product " + productId, null);
                } else if (!paid) {
                    listener.onPurchasesUpdated(USER_CANCELED, "the purchase was not paid", null);
                } else {
                    listener.onPurchasesUpdated(OK, "paid",
                            new Purchase(productId, accountOrderId, UUID.randomUUID().toString()));
                }
            }
        });
    }
}
