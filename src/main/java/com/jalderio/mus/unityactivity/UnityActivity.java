/*
 * Relays the engine activity's lifecycle to the SDK side. Every override first runs the
 * UnityPlayerActivity step and only then passes the same arguments to the single ActivityHandler
 * field, so the handler always sees state after the engine has changed it. onCreate also gives the
 * handler this activity and starts the phone signal listener. ShowWebDialog hands a page to the
 * handler's message queue.
 */
package com.jalderio.mus.unityactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.jalderio.mus.util.GsmSignalStrListener;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: the engine's activity with every lifecycle and result callback handed to
 * one ActivityHandler.
 */
public class UnityActivity extends UnityPlayerActivity {
    private final ActivityHandler activityHandler = new ActivityHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is given this activity before its own onCreate runs, so that step can
        // already use it.
        activityHandler.SetUnityActitivy(this);
        activityHandler.onCreate(savedInstanceState);
        GsmSignalStrListener.Regist(this);
    }

    /** Shows the page in the SDK's transparent web dialog, on the main thread. */
    public void ShowWebDialog(String url) {
        // Message.obtain takes a message from the shared pool; what 20030 with the url in obj is
        // the request that sdkMsgHandler receives.
        Message message = Message.obtain();
        message.what = 20030;
        message.obj = url;
        activityHandler.sdkMsgHandler.sendMessage(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityHandler.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activityHandler.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityHandler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityHandler.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityHandler.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the intent that first
        // started the activity.
        setIntent(intent);
        activityHandler.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
