/*
 * Toggles the panel's account dropdown on each tap, asking the panel whether it is shown to choose
 * between hiding and showing.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;

//手动展开或折叠下拉列表
class ExpandClickListener implements View.OnClickListener {
    final LoginPanel panel;

    ExpandClickListener(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.isDropdownShown()) {
            this.panel.hideDropdown();
        } else {
            this.panel.showDropdown();
        }
    }
}
