/*
 * Hook consulted by InputTextWatcher on each change; returning true skips the watcher's remaining
 * handling.
 */
package com.welvaren.sdk.base.login.input;

public interface InputInterceptor {
    public boolean intercept(InputField inputField, CharSequence chars);
}
