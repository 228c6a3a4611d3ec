package com.welvaren.sdk.base.ui.dialog;

import android.content.Context;

/**
 * A RationaleDialog set up through chained setters.
 */
public class DialogBuilder extends RationaleDialog {

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public DialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public DialogBuilder setButtons(String first, String second) {
        this.firstButtonText = first;
        this.secondButtonText = second;
        return this;
    }

    public DialogBuilder setTopMargin(float dp) {
        this.topMargin = dp;
        return this;
    }

    public DialogBuilder setCornerRadius(float dp) {
        this.cornerRadius = dp;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public DialogBuilder setButtonCount(int count) {
        this.buttonCount = count;
        return this;
    }

    public DialogBuilder setTitleTextSize(float size) {
        this.titleTextSize = size;
        return this;
    }

    /** Takes effect at once, also on a dialog already shown. */
    public DialogBuilder setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        if (isShowing())
            applyWidth();
        return this;
    }
}
