/*
 * Two-way outcome of a permission request; neither method says which permission it concerns.
 */
package com.welvaren.net;

/**
 * Result of a runtime permission request.
 */
public interface RequestPermissionListenter {

    void onGranted();

    void onDenied();
}
