/*
 * A plain data holder with no logic; strings stay null and rowId 0 until a reader fills them, and
 * slideView holds a ui SlideView object, not a column value.
 */
package com.welvaren.sdk.base.account;

import com.welvaren.sdk.base.ui.SlideView;

/**
 * One row of a saved-account table (AccountDao "dn" or AccountDataHelper "dn").
 */
public class AccountRecord {
    public String type;
    public String deviceTag;
    public String extra;
    public String tag;
    public String mode;
    public String account;
    public String platform;
    public String uid;
    public String password;
    public String time;
    public String appKey;
    public String userId;
    public long rowId;
    public String name;
    public String info;
    public SlideView slideView;
}
