/*
 * Wraps a call to manager.switchPage with a fixed page, so the switch can be posted and run later.
 */
package com.welvaren.sdk.base.login;

class ShowPageRunnable implements Runnable {
    final LoginManager manager;
    final LoginPage page;

    ShowPageRunnable(LoginManager manager, LoginPage page) {
        this.manager = manager;
        this.page = page;
    }

    @Override
    public void run() {
        manager.switchPage(page);
    }
}
