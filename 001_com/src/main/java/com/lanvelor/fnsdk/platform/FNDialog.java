/*
 * Wraps an Android Dialog around a view built by a subclass. show builds the view afresh on every
 * call: from the layout id when getResId is nonzero, otherwise through inflate(), which must then
 * set view. Back goes to the overridable onBackPressed, whose default dismisses.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the FN platform's own dialogs: a subclass builds its view (a layout id, or inflate()
 * setting {@link #view}); show puts it on screen, Back calls onBackPressed, dismiss releases it.
 */
public abstract class FNDialog {
    protected Context context;
    protected View view;
    private Dialog dialog;

    public FNDialog(Context context) {
        this.context = context;
    }

    protected abstract int getResId();

    protected abstract void inflate();

    public void show() {
        if (getResId() != 0) {
            view = LayoutInflater.from(context).inflate(getResId(), null);
        } else {
            inflate();
        }
        dialog = new Dialog(context) {
            @Override
            public void onBackPressed() {
                FNDialog.this.onBackPressed();
            }
        };
        dialog.setContentView(view);
        dialog.show();
    }

    protected void release() {
        view = null;
    }

    protected void onBackPressed() {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Set to null so a repeated dismiss, or one before show, skips the Dialog and only
            // runs release.
            dialog = null;
        }
        release();
    }
}
