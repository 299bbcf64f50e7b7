/*
 * Holds the process-wide ad switch as a mutable static field.
 */
package com.fensano.videos.floattube.util;

public class Developer {
    /** Whether ads are shown: true until remove_ads is bought. */
    public static boolean DISPLAY_ADS = true;
}
