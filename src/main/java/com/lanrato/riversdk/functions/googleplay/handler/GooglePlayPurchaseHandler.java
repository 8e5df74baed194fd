package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance.SDKCallbackType;
import com.lanrato.riversdk.core.purchase.activity.GooglePlayV3Activity;
import com.lanrato.riversdk.gm99.purchase.view.GM99PurchaseView;
import com.lanrato.riversdk.router.template.IRouteHandler;

/**
 * The /googleplay/purchase route: buys an order in the store. It keeps the callback as the
 * purchase's and starts GooglePlayV3Activity showing GM99PurchaseView, with the order (args) in
 * the PURCHASE_EXPAND bundle; the view answers the callback.
 */
public class GooglePlayPurchaseHandler implements IRouteHandler {
    @Override
    public void handle(Activity activity, Bundle args, SDKCallback callback) {
        RiverSDKApi.register(SDKCallbackType.PURCHASE, callback);
        Bundle expand = new Bundle(args);
        expand.putString("IVIEW_CLASS_PATH", GM99PurchaseView.class.getName());
        Intent intent = new Intent(activity, GooglePlayV3Activity.class);
        intent.putExtra("PURCHASE_EXPAND", expand);
        activity.startActivity(intent);
    }
}
