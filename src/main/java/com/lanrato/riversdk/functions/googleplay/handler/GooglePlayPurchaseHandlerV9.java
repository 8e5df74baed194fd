package com.lanrato.riversdk.functions.googleplay.handler;

/**
 * The /googleplay/purchasev9 route: the same store purchase as /googleplay/purchase.
 */
public class GooglePlayPurchaseHandlerV9 extends GooglePlayPurchaseHandler {
}
