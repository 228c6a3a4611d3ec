/*
 * Holds process-wide static values that the other bridge classes read and write, such as
 * deviceInfo, which DeviceInfoMgr fills, and isMicroPhoneEnable, which RealTimeVoiceTool checks.
 */
package com.mellavio.utils;

/** State shared by the Unity bridge: the logged-in user, device info and feature flags. */
public class Config {
    public static boolean isMicroPhoneEnable = false;
    /** [0] device id, [1] device name, [2] OS version. */
    public static String[] deviceInfo = new String[3];
    public static String fnGameId;
    public static String platformName;
    public static String pfChannel;

    public static boolean isLoginDone = false;
    public static boolean isLoadShareConfig = false;
    public static boolean isInitFNChat = false;
    public static boolean isLoginFNChat = false;

    public static String userName;
    public static String uid;
    public static String ext;

    /**
     * Records the user and sets isLoginDone to true in the same call.
     */
    public static void SetupConfig(String name, String uid, String ext) {
        Config.userName = name;
        Config.uid = uid;
        Config.ext = ext;
        Config.isLoginDone = true;
    }
}
