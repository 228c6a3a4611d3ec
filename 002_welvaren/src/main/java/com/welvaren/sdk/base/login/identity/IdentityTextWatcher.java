/*
 * TextWatcher for the identity dialog's ID field that rewrites the text after every edit; only
 * afterTextChanged acts.
 */
package com.welvaren.sdk.base.login.identity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the ID number field to digits only, at most 12 of them.
 */
class IdentityTextWatcher implements TextWatcher {
    final IdentityDialog dialog;

    IdentityTextWatcher(IdentityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Example: "12a-34" becomes "1234", and a pasted 15-digit number keeps its first 12
        // digits.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > 12) {
            digits = digits.substring(0, 12);
        }
        // Setting the cleaned text calls this watcher again, which then finds nothing to change.
        if (!digits.equals(text)) {
            // Writes through dialog.idField.editText, so this watcher must be registered on that
            // same field.
            dialog.idField.editText.setText(digits);
            // Puts the cursor after the last digit of the cleaned text.
            dialog.idField.editText.setSelection(digits.length());
        }
    }
}
