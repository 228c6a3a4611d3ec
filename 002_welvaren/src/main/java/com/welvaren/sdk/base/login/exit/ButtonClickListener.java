/*
 * Handles taps on the logout dialog's views, all read from LogoutDialog's static fields that
 * show() fills in, so show() must have run first.
 */
package com.welvaren.sdk.base.login.exit;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (view == LogoutDialog.confirmButton) {
            LogoutDialog.dialog.dismiss();
            // Dismissed before the listener runs, so the dialog is gone when the logout work
            // begins.
            LogoutDialog.logoutListener.onLogout(); //退出登录
        } else if (view == LogoutDialog.cancelButton) {
            LogoutDialog.dialog.dismiss();
        } else if (view == LogoutDialog.closeButton) {
            LogoutDialog.dialog.dismiss();
        } else if (view == LogoutDialog.gameImage) {
            if (!"".equals(LogoutDialog.linkUrl)) {
                // The trimmed link is written back to the static field before the page opens.
                LogoutDialog.linkUrl = LogoutDialog.linkUrl.trim();
                LogoutDialog.openLogoutPage(LogoutDialog.linkUrl);
            }
        } else if (view == LogoutDialog.panel && !"".equals(LogoutDialog.linkUrl)) {
            LogoutDialog.linkUrl = LogoutDialog.linkUrl.trim();
            LogoutDialog.openLogoutPage(LogoutDialog.linkUrl);
        }
    }
}
