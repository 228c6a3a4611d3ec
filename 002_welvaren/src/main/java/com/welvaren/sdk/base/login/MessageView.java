/*
 * Builds a full-size overlay holding a centred spinner above one line of message text. It starts
 * hidden; setMessage changes the text and shows the overlay, and hide removes it from the layout
 * again. The owner adds getView() to its layout and toggles it with these two calls.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * The loading overlay of the login dialog: a spinner and a message over the page.
 */
class MessageView {
    private final FrameLayout view;
    private final TextView messageText;

    MessageView(Context context) {
        view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        view.setBackgroundColor(0x88000000);
        // Clickable so that touches on the overlay are consumed and do not reach the views beneath
        // it while it is visible.
        view.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(-2, -2);
        boxParams.gravity = Gravity.CENTER;
        box.setLayoutParams(boxParams);
        ProgressBar progress = new ProgressBar(context);
        box.addView(progress);
        messageText = new TextView(context);
        messageText.setTextColor(0xffffffff);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0F));
        messageText.setGravity(Gravity.CENTER);
        box.addView(messageText);
        view.addView(box);
        // Created hidden; nothing shows until setMessage is called.
        view.setVisibility(View.GONE);
    }

    View getView() {
        return view;
    }

    void setMessage(String message) {
        messageText.setText(message);
        // Calling it again while visible only replaces the text.
        view.setVisibility(View.VISIBLE);
    }

    void hide() {
        view.setVisibility(View.GONE);
    }
}
