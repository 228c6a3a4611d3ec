/*
 * Immutable holder pairing a Facebook page id with an app link. Both values are set only in the
 * constructor and read back through getters.
 */
package com.welvaren.sdk.base.social;

public class FBLikeDoc {
	private String mFacebookAppLink;
	private String mFacebookPageId;
	
	public FBLikeDoc(String facebookPageId, String appLink){
		this.mFacebookAppLink = appLink;
		this.mFacebookPageId = facebookPageId;
	}
	
	public String getFacebookAppLink(){
		return mFacebookAppLink;
	}
	
	public String getFacebookPageId(){
		return mFacebookPageId;
	}
}
