package com.lanrato.riversdk.floatmenu;

/**
 * Hears the float menu open (before it shows) and close (after its fade-out ends).
 */
public interface MenuStateListener {

    void onMenushow();

    void onMenuHide();
}
