package com.jalderio.mus.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Keeps the mobile signal strength as a percentage (0-100) while it is registered.
 */
public class GsmSignalStrListener extends PhoneStateListener {
    public static int CurSiganlStr = 0;

    /** Starts listening to the phone's signal strength. */
    public static void Regist(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            manager.listen(new GsmSignalStrListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // getLevel gives 0 (none) to 4 (great).
        CurSiganlStr = signalStrength.getLevel() * 100 / 4;
    }
}
