/*
 * Keeps the password editText's input type matched to the toggle on every edit. The same block
 * runs in beforeTextChanged, onTextChanged and afterTextChanged, so one keystroke applies it three
 * times. Non-empty text is made visible or masked depending on whether the toggle is checked, and
 * the caret is then placed after the last character. Empty text gets the visible-password
 * variation alone, without TYPE_CLASS_TEXT.
 */
package com.welvaren.sdk.base.login.input;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
private final PasswordField passwordField;

PasswordTextWatcher(PasswordField passwordField) {
    this.passwordField = passwordField;
}

/**
 * Example: with "abc" typed and the toggle unchecked, the type becomes TYPE_CLASS_TEXT |
 * TYPE_TEXT_VARIATION_PASSWORD and the selection goes to index 3.
 */
public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (passwordField.editText.getText().length() > 0) {
        if (passwordField.toggle.isChecked()) {
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
        } else {
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
        }
    } else {
        // Unlike the non-empty branches, this one leaves the selection where it is.
        passwordField.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
}

/**
 * Runs before the edit, so getText() here is still the old text; a field receiving its first
 * character takes the empty branch.
 */
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    if (passwordField.editText.getText().length() > 0) {
        if (passwordField.toggle.isChecked()) {
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
        } else {
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
        }
    } else {
        passwordField.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
}

/**
 * Runs after the edit with the new text, so among this class's three callbacks its choice is the
 * one left in place when the keystroke completes.
 */
public void afterTextChanged(Editable s) {
    if (passwordField.editText.getText().length() > 0) {
        if (passwordField.toggle.isChecked()) {
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
        } else {
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
        }
    } else {
        passwordField.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
}
}
