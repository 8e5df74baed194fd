package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): it holds the
 * current activity and, in place of the C# side, prints and keeps each message sent to Unity.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as "gameObject.method(message)". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
