/*
 * Submits the register form when the keyboard's done action fires and returns true to mark it
 * handled; any other action returns false.
 */
package com.welvaren.sdk.base.login.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterEditorListener implements TextView.OnEditorActionListener {

	final RegisterPanel panel;

	RegisterEditorListener(final RegisterPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onEditorAction(final TextView view, final int code,
			final KeyEvent key) {
		if (code == EditorInfo.IME_ACTION_DONE) {
			panel.submit();
			return true;
		} else
			return false;
	}
}
