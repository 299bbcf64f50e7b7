/*
 * Holds a purchase flag as a static field shared across the process.
 */
package com.fensano.videos.floattube.util;

public class ConfigManager {
    /** Whether buy_colors is bought. */
    public static boolean buyedColor;
}
