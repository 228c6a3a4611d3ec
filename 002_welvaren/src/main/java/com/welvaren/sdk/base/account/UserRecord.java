/*
 * Plain row holder; strings are null and rowId 0 until filled.
 */
package com.welvaren.sdk.base.account;

/**
 * One row of the user table "ug": a user seen on this device and the time of its last login.
 */
public class UserRecord {
    public String deviceTag;
    public String uid;
    public String tag;
    public String timestamp;
    public long rowId;
}
