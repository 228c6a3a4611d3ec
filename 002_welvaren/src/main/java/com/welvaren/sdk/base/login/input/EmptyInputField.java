/*
 * InputField subclass whose only constructor passes a null Context to the parent.
 */
package com.welvaren.sdk.base.login.input;

public class EmptyInputField extends InputField {
    protected EmptyInputField() {
        super(null);
    }
}
