/*
 * Builds the password row. It sets the localized label and appends a checkable toggle whose
 * drawable swaps between the hide and show images on state_checked. It then wires
 * PasswordTextWatcher and PasswordToggleListener, which keep editText's input type in step with
 * the toggle. Input is capped at 32 characters, replacing any earlier filters.
 */
package com.welvaren.sdk.base.login.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;

public class PasswordField extends InputField {
public final ToggleButton toggle;

public PasswordField(final Context context) {
    super(context);

    label.setText(LocalizedStrings.get("密    码"));

    ToggleButton toggle = new ToggleButton(context);
    Drawable toggleDrawable = UiHelper.stateDrawable("base_login_btn_psw_hide.png", "base_login_btn_psw_show.png", android.R.attr.state_checked);
    LinearLayout.LayoutParams lp = UiHelper.buildLayoutParams(toggleDrawable, 36);
    lp.leftMargin = UiHelper.dp(2);
    lp.rightMargin = UiHelper.dp(1);
    toggle.setLayoutParams(lp);
    toggle.setBackgroundDrawable(toggleDrawable);
    // Empty on and off labels let the ToggleButton show only its background drawable.
    toggle.setTextOn("");
    toggle.setTextOff("");
    this.toggle = toggle;
    container.addView(toggle);
    // Unchecked is set before the change listener is attached below, so this initial state records
    // no tracking event.
    toggle.setChecked(false);

    editText.addTextChangedListener(new PasswordTextWatcher(this));

    toggle.setOnCheckedChangeListener(new PasswordToggleListener(this, context));

    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
}

}
