/*
 * Callback the forgot-password panel uses to report an account submission and a send request.
 */
package com.welvaren.sdk.base.login.forgotpwd;

public interface ForgotPasswordCallback {
	void onSubmit(final ForgotPasswordPanel panel, final int mode,
			String account, String email);
	void onSend(final ForgotPasswordPanel panel, final String account, final int mode);
}
