/*
 * Click listener that passes every tap to manager.refreshCurrentPage, whichever view was tapped.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * A tap outside the fields closes the keyboard and the account dropdown.
 */
class RootClickListener implements View.OnClickListener {
    final LoginManager manager;

    RootClickListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.refreshCurrentPage();
    }
}
