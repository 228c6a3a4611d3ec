/*
 * Maps the status string from the limit response to an enum. fromValue treats "2" as FORBID and
 * everything else as WARM, including null or empty values.
 */
package com.welvaren.sdk.base.login.limit;

public enum LimitStatus {

    WARM("1"), // 受到警告
    FORBID("2"); // 封号

    private String value;


    LimitStatus(String value) {
        this.value = value;
    }

    public static LimitStatus fromValue(String value) {
        return "1".equals(value) ? LimitStatus.WARM
                : "2".equals(value) ? LimitStatus.FORBID
                : LimitStatus.WARM;
    }

}
