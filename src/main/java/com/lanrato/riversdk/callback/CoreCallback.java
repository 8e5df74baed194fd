package com.lanrato.riversdk.callback;

/**
 * The common type of the callbacks the game hands to the SDK, as SDKCallbackInstance keeps them.
 */
public interface CoreCallback {
}
