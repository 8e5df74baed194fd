package com.android.billingclient.api;

/**
 * Stand-in for Google Play billing's purchase (see BillingClient): a paid product, the SDK order
 * it was bought for and the store's token for it.
 */
public class Purchase {
    private final String productId;
    private final String accountOrderId;
    private final String purchaseToken;

    Purchase(String productId, String accountOrderId, String purchaseToken) {
        this.productId = productId;
        this.accountOrderId = accountOrderId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getAccountOrderId() {
        return accountOrderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
