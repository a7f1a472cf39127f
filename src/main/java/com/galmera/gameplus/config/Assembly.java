package com.galmera.gameplus.config;

/** Runtime switches set by GamePlus and the pay flow. */
public class Assembly {
    /** Agreement version from the app configuration. */
    public static String agreementVersion = "";
    public static boolean isFullscreen;
    public static boolean isPortrait;
    public static boolean sendReportWhenCrash;
}
