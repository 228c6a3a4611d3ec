/*
 * Click handler that records a tracking event through DataCache and then empties the bound field's
 * editText.
 */
package com.welvaren.sdk.base.login.input;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.DataCache;

class ClearClickListener implements View.OnClickListener {
    final InputField inputField;
final Context context;

ClearClickListener(InputField inputField, Context context) {
    this.inputField = inputField;
    this.context = context;
}

public void onClick(View v) {
    DataCache.track(context, "login_102", "login_clear_psw", "");
    // setText("") fires any TextWatcher attached to editText with an empty sequence.
    inputField.editText.setText("");
}
}
