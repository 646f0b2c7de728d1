package com.zc.yunchuangya.constant;

/**
 * Screen state kept for the life of the app process.
 */
public class ConfigManager {

    /** The statistics tab last selected, reopened the next time the statistics screen starts. */
    public static int CALCULATE_SELECT_INDEX = 0;
}
