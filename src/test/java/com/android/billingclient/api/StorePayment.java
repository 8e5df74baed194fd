package com.android.billingclient.api;

/** Test-side switch of the billing stand-in: whether its purchases get paid. */
public final class StorePayment {
    private StorePayment() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }
}
