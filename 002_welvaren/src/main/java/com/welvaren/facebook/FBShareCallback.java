/*
 * Reports a share outcome with no detail: one method for success, one for failure.
 */
package com.welvaren.facebook;

public interface FBShareCallback {
	void onShareSuccess();

	void onShareFail();
}
