/*
 * Holds the FN game, platform, tag and channel ids and the Facebook share and like settings as
 * public static fields that are not final, so they can be reassigned at run time.
 */
package com.lanvelor.fnsdk.platform;

/**
 * Config of the overseas (EN) platform. welvaren's FBShareAndLike reads the four facebook* fields
 * by reflection; multi-language values are "lang@@value@@lang@@value".
 */
public class FNConfigEN {
    /** FN ids: game, platform (4001 EN, 5001 TH), platform tag, channels. */
    public static String fnGid = "1001";
    public static String fnPid = "4001";
    public static String fnPtag = "hw_en";
    public static String fnChannel = "googleplay";
    public static String syChannel = "googleplay";

    /**
     * Each of these holds an en and a th value; FNSpecialAdapterHW.localized picks the one that
     * matches the SDK language.
     */
    public static String facebookShareLink = "en@@https://www.facebook.com/mellavio@@th@@https://www.facebook.com/mellavio.th";
    public static String facebookShareImageUrl = "en@@https://www.facebook.com/mellavio/share.png@@th@@https://www.facebook.com/mellavio.th/share.png";
    public static String facebookPageId = "en@@100000000000001@@th@@100000000000002";
    public static String facebookLikeLink = "en@@https://www.facebook.com/mellavio@@th@@https://www.facebook.com/mellavio.th";
}
