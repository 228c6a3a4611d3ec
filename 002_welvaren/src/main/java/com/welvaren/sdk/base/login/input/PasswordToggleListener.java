/*
 * Reacts to the password toggle. Each change first records a tracking event, with the event pair
 * chosen by whether LoginManager.loginMode equals 4. It then sets editText's input type and moves
 * the caret to the end. Checking shows the text; unchecking masks it only when text is present.
 */
package com.welvaren.sdk.base.login.input;

import android.content.Context;
import android.text.InputType;
import android.widget.CompoundButton;

import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.base.login.LoginManager;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
private final PasswordField passwordField;
final Context context;

PasswordToggleListener(PasswordField passwordField, Context context) {
    this.passwordField = passwordField;
    this.context = context;
}

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
        if (LoginManager.loginMode == 4) {
            DataCache.track(context, "reg_31", "reg_name_show_psw", "");
        } else {
            DataCache.track(context, "login_06", "login_show_psw", "");
        }
        // Both branches apply TYPE_TEXT_VARIATION_VISIBLE_PASSWORD without TYPE_CLASS_TEXT;
        // PasswordTextWatcher adds the class bit on the next non-empty edit.
        if (passwordField.editText.getText().length() > 0) {
            passwordField.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordField.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Caret to the end, e.g. index 5 for a five-character password.
        passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
    } else {
        if (LoginManager.loginMode == 4) {
            DataCache.track(context, "reg_32", "reg_name_hide_psw", "");
        } else {
            DataCache.track(context, "login_07", "login_hide_psw", "");
        }
        // Example: unchecking with "abc" gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        // Unchecking an empty field gives the visible-password variation, matching
        // PasswordTextWatcher's empty case.
        if (passwordField.editText.getText().length() > 0) {
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordField.editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordField.editText.setSelection(passwordField.editText.getText().toString().length());
    }
}
}
