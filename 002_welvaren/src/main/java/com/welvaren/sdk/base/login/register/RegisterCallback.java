/*
 * Reports register-panel submissions with a style code, and back presses.
 */
package com.welvaren.sdk.base.login.register;

public interface RegisterCallback {
	void onSubmit(final RegisterPanel panel, final int style,
			final String account, final String password);

	void onBack();
}
