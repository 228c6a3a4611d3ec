/*
 * Runnable posted to the main thread that passes the manager's pendingPermissions to onGranted,
 * then clears the callback so it fires only once.
 */
package com.welvaren.utils.permission;

class GrantedNotifier implements Runnable {

    final PermissionManager manager;

    GrantedNotifier(PermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.callback != null) {
            manager.callback.onGranted(manager.pendingPermissions);
            manager.callback = null;
        }
    }
}
