package com.welvaren.sdk.base.login.limit;

/**
 * The scene decides the message, and whether a warned user can continue.
 */
public enum LimitScene {

    LOGIN, // 登陆时
    PAY; // 充值时
}
