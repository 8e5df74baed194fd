package com.gm99.mus;

/**
 * Holds the app's custom permission names as string constants.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive messages
     */
    public static final String C2D_MESSAGE="com.gm99.mus.permission.C2D_MESSAGE";
  }
}
