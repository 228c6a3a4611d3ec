/*
 * Plain holder whose public fields the constructor sets in argument order, with no checks, so any
 * of them may be null.
 */
package com.welvaren.facebook;

/**
 * A Facebook friend; userId and userName are filled when the friend has a platform account.
 */
public class FBFriend {
	public String extra;
	public String id;
	public String name;
	public String imageUrl;
	public String userId;
	public String userName;

	public FBFriend(String extra, String id, String name, String imageUrl, String userId, String userName) {
		this.extra = extra;
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.userId = userId;
		this.userName = userName;
	}
}
