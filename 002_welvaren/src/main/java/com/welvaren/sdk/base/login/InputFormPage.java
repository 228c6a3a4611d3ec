package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.login.input.InputField;

/**
 * A login page built around one input field.
 */
abstract class InputFormPage extends BaseLoginView {
    InputField inputField;

    InputFormPage(Context context) {
        super(context);
    }
}
