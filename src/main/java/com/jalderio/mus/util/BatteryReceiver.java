/*
 * Tracks the battery charge as a percentage in curBattery. One shared receiver instance is used so
 * that the same object can be registered and later unregistered.
 */
package com.jalderio.mus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

public class BatteryReceiver extends BroadcastReceiver {
    public static  int curBattery = 0;
    private static BatteryReceiver _instance;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            int batteryScale = intent.getIntExtra("scale", 100);
            // Scales the raw level to 0–100 with integer division, so level 45 of scale 50 gives
            // 90 and level 1 of scale 3 gives 33.
            curBattery = level * 100 / batteryScale;
        }
    }
    public static BatteryReceiver getInstance()
    {
        if(_instance==null)
        {
            _instance=new BatteryReceiver();
        }
        return _instance;
    }
    public static void RegistBattery(){
        IntentFilter mBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so registering delivers the current level at
        // once.
        UnityPlayer.currentActivity.registerReceiver(getInstance(), mBatteryFilter);
    }
    public static void UnRegistBattery(){
        try{
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and that or any other exception is ignored here.
            UnityPlayer.currentActivity.unregisterReceiver(getInstance());
        }
        catch (Exception e){
        }
    }

}
