/*
 * Success gets a raw ArrayList, so callers cast each element to FBFriend themselves.
 */
package com.welvaren.facebook;

import java.util.ArrayList;

public interface FBLeaderBoardsFriendsCallback {
	/** The friends (FBFriend) that have a platform account. */
	void ongetListSuccess(ArrayList friends);

	void onError(String msg);
}
