/*
 * Holds one permission-name string constant in a nested permission class.
 */
package com.fensano.videos.floattube;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.viderapps.videos.floattube.permission.C2D_MESSAGE";
  }
}
