package com.welvaren.sdk.base.login;

/**
 * Page events of the login dialog; nothing reports any yet.
 */
interface PageCallback {
}
