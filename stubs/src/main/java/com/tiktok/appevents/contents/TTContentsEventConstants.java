// Stand-in for the TikTok Business SDK (com.tiktok), an AAR not on Maven Central.
package com.tiktok.appevents.contents;

public class TTContentsEventConstants {
    /**
     * Only five currencies here; the TikTok SDK's Currency enum lists many more.
     */
    public enum Currency { USD, KRW, JPY, TWD, HKD }
}
