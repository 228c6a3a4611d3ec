/*
 * A mutable fluent holder: each setter stores one field and returns this so calls can chain, and
 * DialogFactory reads the package-private fields directly. A null text drops that button, a null
 * listener makes its button just dismiss the dialog, and a null message shows as empty text.
 */
package com.welvaren.sdk.base.ui;

/**
 * The texts and listeners of a two-button message dialog, built by DialogFactory.create.
 */
public class DialogBuilder {
    String title;
    String message;
    String positiveText;
    String negativeText;
    DialogClickListener positiveListener;
    DialogClickListener negativeListener;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public DialogBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public DialogBuilder setPositiveListener(DialogClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeListener(DialogClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
