/*
 * Dispatches clicks on the login panel's tabs, submit, social sign-in, try, resend, agreement and
 * terms views. It compares the clicked view to the panel's fields, then calls the matching panel
 * or callback method.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;

import com.welvaren.sdk.base.ui.UiHelper;

class ActionClickListener implements View.OnClickListener {
    final LoginPanel panel;

    ActionClickListener(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public void onClick(View view) {
        // With no callback set every click here is ignored, including the agreement toggle, which
        // only changes local state.
        if (this.panel.callback != null) {
            if (view == this.panel.loginTab) {
                //模式为登录
                this.panel.setMode(1);
                // The login tab also reloads the history list before the callback is told.
                this.panel.refreshHistory();
                this.panel.callback.onLoginSelected();
            } else if (view == this.panel.registerTab) {
                //模式为注册
                this.panel.setMode(4);
                this.panel.callback.onRegisterSelected();
            } else if (view == this.panel.submitButton) {
                this.panel.submit();
            } else if (view == this.panel.facebookButton) {
                this.panel.onFacebookClick();
            } else if (view == this.panel.googleButton) {
                this.panel.onGoogleClick();
            }  else if (view == this.panel.vkButton) {
                this.panel.onVkClick();
            }else if (view == this.panel.tryButton) {
                this.panel.callback.onTryClick(this.panel);
            } else if (view == this.panel.resendButton) {
                // Resend goes through the same submit path as the submit button.
                this.panel.submit();
            } else if (view == this.panel.agreementIcon) {
                //同意协议
                if (this.panel.agreed) {
                    this.panel.agreed = false;
                    this.panel.agreementIcon.setBackgroundDrawable(UiHelper.loadDrawable("off.png"));
                } else {
                    this.panel.agreed = true;
                    this.panel.agreementIcon.setBackgroundDrawable(UiHelper.loadDrawable("point.png"));
                }
            } else if (view == this.panel.termsLink) {
                this.panel.callback.submitAccountForm(this.panel, 12, "", "");
            } else if (view == this.panel.appleButton) {
                this.panel.onAppleClick();
            }
        }
    }
}
