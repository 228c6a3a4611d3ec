/*
 * Single callback reporting a friends-list fetch; the JSON arrives as unparsed text.
 */
package com.welvaren.facebook;

public interface FBGetFriendsListCallback {
	/** ok with the friends as a JSON array text, or false with a message. */
	void onGetFBList(boolean ok, String resultJson);
}
