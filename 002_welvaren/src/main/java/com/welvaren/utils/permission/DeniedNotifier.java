/*
 * Runnable posted to the main thread that hands the denied permissions to the manager's callback,
 * then clears the callback so the same request is reported only once.
 */
package com.welvaren.utils.permission;

class DeniedNotifier implements Runnable {

    final PermissionManager manager;
    final String[] permissions;

    DeniedNotifier(PermissionManager manager, String[] permissions) {
        this.manager = manager;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        if (manager.callback != null) {
            manager.callback.onDenied(permissions);
            manager.callback = null;
        }
    }
}
