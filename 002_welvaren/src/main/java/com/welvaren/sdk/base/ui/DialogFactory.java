/*
 * Builds dialogs in code, without layout resources. The one-argument create gives a title-less
 * translucent dialog stretched to the window. The builder variant lays out a white card with
 * rounded corners, 300 dp wide: an optional title, the message, then a row of buttons of equal
 * width with the negative one on the left. A click goes to that button's listener, or dismisses
 * the dialog when it has none.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's dialogs: a bare full-window one that the pages fill, and a titled message with two
 * buttons.
 */
public class DialogFactory {

    /** No title, transparent background, the whole window; the caller sets the content. */
    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Must come before any content is set; Android rejects window feature requests after
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the translucent theme show the screen beneath.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    /** A title, a message and the two buttons of the builder (a button without text is left out). */
    public static Dialog create(Context context, DialogBuilder builder) {
        // Refreshes the density before the dp calls below, so sizes follow this context.
        UiHelper.init(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(UiHelper.dp(16), UiHelper.dp(12), UiHelper.dp(16), UiHelper.dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UiHelper.dp(6));
        root.setBackgroundDrawable(bg);

        // A null title adds no view at all, while a null message still adds an empty message view.
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setTextColor(0xff333333);
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView message = new TextView(context);
        message.setText(builder.message == null ? "" : builder.message);
        message.setTextSize(15);
        message.setTextColor(0xff666666);
        message.setPadding(0, UiHelper.dp(10), 0, UiHelper.dp(10));
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Negative is added first so it sits on the left; when only one text is set, that button
        // fills the row alone.
        addButton(context, dialog, buttons, builder.negativeText, builder.negativeListener);
        addButton(context, dialog, buttons, builder.positiveText, builder.positiveListener);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Width is fixed at 300 dp, for example 900 px at density 3; the height wraps the content.
        dialog.setContentView(root, new ViewGroup.LayoutParams(UiHelper.dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    private static void addButton(Context context, final Dialog dialog, LinearLayout parent, String text,
                                  final DialogClickListener listener) {
        if (text == null)
            return;
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless the listener dismisses it.
                if (listener != null)
                    listener.onClick(v, dialog);
                else
                    dialog.dismiss();
            }
        });
        // Zero width with weight 1 splits the row equally between the buttons present.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }
}
