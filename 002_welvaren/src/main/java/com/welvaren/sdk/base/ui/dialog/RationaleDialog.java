package com.welvaren.sdk.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * A message dialog with a title and one or two buttons; the first button calls the first
 * listener, the second the second.
 */
public class RationaleDialog extends Dialog {
    String titleText;
    String messageText;
    String firstButtonText;
    String secondButtonText;
    int buttonCount = 2;
    int type;
    float titleTextSize = 18f;
    float topMargin = 0f;
    float cornerRadius = 0f;
    float widthRatio = 0.7f;
    DialogListener firstListener;
    DialogListener secondListener;

    public RationaleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListeners(DialogListener first, DialogListener second) {
        this.firstListener = first;
        this.secondListener = second;
    }

    @Override
    public void show() {
        Context context = getContext();
        UiHelper.init(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(UiHelper.dp(16), UiHelper.dp(topMargin > 0 ? topMargin : 12), UiHelper.dp(16), UiHelper.dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UiHelper.dp(cornerRadius));
        root.setBackgroundDrawable(bg);

        if (titleText != null) {
            TextView title = new TextView(context);
            title.setText(titleText);
            title.setTextSize(titleTextSize);
            title.setTextColor(0xff333333);
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView message = new TextView(context);
        message.setText(messageText == null ? "" : messageText);
        message.setTextSize(15);
        message.setTextColor(0xff666666);
        message.setPadding(0, UiHelper.dp(10), 0, UiHelper.dp(10));
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, firstButtonText, true);
        if (buttonCount > 1)
            addButton(buttons, secondButtonText, false);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        super.show();
        applyWidth();
    }

    private void addButton(LinearLayout parent, String text, final boolean first) {
        Button button = new Button(getContext());
        button.setText(text == null ? "" : text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogListener listener = first ? firstListener : secondListener;
                if (listener != null)
                    listener.onClick();
                else
                    dismiss();
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    void applyWidth() {
        Window window = getWindow();
        if (window == null)
            return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (UiHelper.screenWidth * widthRatio);
        window.setAttributes(lp);
    }
}
