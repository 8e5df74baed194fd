package com.lanrato.riversdk.purchase;

/**
 * The user's choice in the payment dialog: cancel, store payment or third-party payment.
 */
public interface PurchaseAction {
    void onCancel();

    void onStorePayment();

    void onThirdPayment();
}
