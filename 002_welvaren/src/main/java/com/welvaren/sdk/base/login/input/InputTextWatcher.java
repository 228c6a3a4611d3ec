/*
 * TextWatcher that does all its work in onTextChanged. An optional interceptor can veto the
 * change. Otherwise the field is marked edited, the clear button's visibility follows whether the
 * text is empty, and the text is passed through the field's filter.
 */
package com.welvaren.sdk.base.login.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final InputField inputField;
InputTextWatcher(InputField inputField) {
    this.inputField = inputField;
}

public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (inputField.interceptor != null) {
        if (inputField.interceptor.intercept(inputField, s)) {
            return;
        }
    }
    // Reached only when no interceptor is set or it returned false.
    inputField.edited = true;
    if (inputField.clearButtonEnabled) {
        if (s == null || s.length() == 0) {
            inputField.clearButton.setVisibility(View.GONE);
        } else {
            inputField.clearButton.setVisibility(View.VISIBLE);
        }
    }
    // If filter changes the text, setText re-enters onTextChanged with the filtered value, so the
    // recursion stops only once filter returns its input unchanged.
    String input = inputField.editText.getText().toString();
    String filtered = inputField.filter(input);
    if (!input.equals(filtered)) {
        inputField.editText.setText(filtered);
    }
}

public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

public void afterTextChanged(Editable s) {

}
}
