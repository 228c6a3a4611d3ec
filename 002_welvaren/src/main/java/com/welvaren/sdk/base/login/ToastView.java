/*
 * Builds a single styled TextView. The owner adds getView() to a FrameLayout, where the
 * bottom-centre params apply, and then fills the view and shows it.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * A short note at the bottom of the login dialog; hidden until it has something to say.
 */
class ToastView {
    private final TextView view;

    ToastView(Context context) {
        view = new TextView(context);
        // -2 is WRAP_CONTENT for both sides, so the note is as large as its text plus padding.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = UiHelper.dp(20.0F);
        view.setLayoutParams(params);
        // Black with 0xcc alpha lets the dialog show faintly through; the text is opaque white.
        view.setBackgroundColor(0xcc000000);
        view.setTextColor(0xffffffff);
        view.setPadding(UiHelper.dp(10.0F), UiHelper.dp(5.0F), UiHelper.dp(10.0F), UiHelper.dp(5.0F));
        view.setVisibility(View.GONE);
    }

    View getView() {
        return view;
    }
}
