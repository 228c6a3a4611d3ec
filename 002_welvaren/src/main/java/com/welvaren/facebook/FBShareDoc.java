/*
 * Plain holder with two public fields, both null until the caller sets them.
 */
package com.welvaren.facebook;

/**
 * What the share dialog shares: a link and an image.
 */
public class FBShareDoc {
	public String link;
	public String imageUrl;
}
