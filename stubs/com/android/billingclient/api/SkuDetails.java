package com.android.billingclient.api;

/**
 * Stand-in for Google Play billing's product details (see BillingClient): one product of the store.
 */
public class SkuDetails {
    private final String productId;
    private final String price;
    private final String title;

    SkuDetails(String productId, String price, String title) {
        this.productId = productId;
        this.price = price;
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
