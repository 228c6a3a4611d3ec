/*
 * Builds the full-screen auto-login panel, which stacks a centred spinner, a text line naming the
 * account and a cancel button vertically. The owner adds getView() to its layout. It calls show()
 * with the account when a saved login starts, and cancel() to hide the panel again. The cancel
 * button's action is attached by the owner through the package-visible cancelButton field; this
 * class adds no click handler.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;

/**
 * Shown while a saved account logs in by itself; its cancel button leads to the account login.
 */
class AutoLoginPage {
    private final LinearLayout view;
    private final TextView accountText;
    final Button cancelButton;

    AutoLoginPage(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        ProgressBar progress = new ProgressBar(context);
        view.addView(progress);

        accountText = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.topMargin = UiHelper.dp(15.0F);
        accountText.setLayoutParams(textParams);
        accountText.setGravity(Gravity.CENTER);
        accountText.setTextColor(0xff747474);
        // The size is computed in pixels from dp and applied in px, so the text does not follow
        // the system font scale.
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0F));
        view.addView(accountText);

        cancelButton = new Button(context);
        // The button is fixed at 160 by 40 dp, with 20 dp of space above it.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(UiHelper.dp(160.0F), UiHelper.dp(40.0F));
        buttonParams.topMargin = UiHelper.dp(20.0F);
        cancelButton.setLayoutParams(buttonParams);
        cancelButton.setTextColor(0xffffffff);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18.0F));
        cancelButton.setText(LocalizedStrings.get("切换账号"));
        // Each drawable uses the same colour at both ends, so both are flat fills; the selector
        // shows the second one while the button is pressed.
        GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffff7800, 0xffff7800});
        GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffea6e00, 0xffea6e00});
        normal.setCornerRadius(UiHelper.dp(3.0F));
        pressed.setCornerRadius(UiHelper.dp(3.0F));
        cancelButton.setBackgroundDrawable(UiHelper.createSelector(normal, pressed));
        view.addView(cancelButton);
    }

    void show(String accountType, String userName) {
        // The message has two lines: the account type and user name joined by a space, then the
        // localized logging-in text. A null argument is printed as the word null by string
        // concatenation.
        accountText.setText(accountType + " " + userName + "\n" + LocalizedStrings.get("登录中..."));
        view.setVisibility(View.VISIBLE);
    }

    View getView() {
        return view;
    }

    /**
     * Only hides the panel; nothing here stops a login that is already running.
     */
    void cancel() {
        view.setVisibility(View.GONE);
    }
}
