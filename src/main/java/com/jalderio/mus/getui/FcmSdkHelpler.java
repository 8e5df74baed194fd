package com.jalderio.mus.getui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalderio.mus.getuihelper.GetUIHelper;
import com.unity3d.player.UnityPlayer;

/**
 * Push setup: asks Firebase Cloud Messaging for this install's token and hands it to GetUIHelper,
 * which passes it on to Unity.
 */
public class FcmSdkHelpler {
    public static void Init() {
        FirebaseApp.initializeApp(UnityPlayer.currentActivity.getApplicationContext());
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                GetUIHelper.instance.ReceiveCid(token);
            }
        });
    }
}
