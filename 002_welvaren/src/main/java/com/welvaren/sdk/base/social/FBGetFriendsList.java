/*
 * Fetches Facebook profile data through the Graph API using one lazily created shared instance.
 * getFBUserInfo and getFriendsList first check for a current access token. When there is none,
 * they register a login callback and start a read-permission login, and that callback issues the
 * Graph request once a token arrives. Profile results reach a SsjjHaiWaiListener as uid, nickname
 * and picture params. Friend results reach an FBGetFriendsListCallback as the raw "data" array in
 * JSON text. setActivity must run before getFriendsList, because that path reads activity,
 * callbackManager and mFriendsCallback from fields.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBGetFriendsList {
	public static FBGetFriendsList mGetFriendsList;
	private CallbackManager callbackManager;
	public Activity activity;
	public JSONArray userinfo;
	public FBGetFriendsListCallback mFriendsCallback;
	String mFBUserId = null;
	
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized FBGetFriendsList getInstance(){
        if (mGetFriendsList == null) {
        	mGetFriendsList = new FBGetFriendsList();
        }
        return mGetFriendsList;
    }
           
    /**
     * Requests id, name and picture for the given Graph node asynchronously. The listener is
     * called on every response path with whatever params were filled by then.
     */
    final void startGetUserInfo(String id, final SsjjHaiWaiListener onUserInfoListener) {
		final SsjjHaiWaiParams params = new SsjjHaiWaiParams();

		Bundle bundle = new Bundle();
		bundle.putString("fields", "id,name,picture");

		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
					"/" + id, bundle, HttpMethod.GET, new GraphRequest.Callback() {
						@Override 
						public void onCompleted(GraphResponse response) {
							// A failed request gives no JSON object; the listener then still
							// receives empty params.
							JSONObject object = response.getJSONObject();
							if(object == null){
								try {
									onUserInfoListener.onSsjjHaiWaiComplete(params);
								} catch (WelvarenException e) {
									e.printStackTrace();
								}
							}
							else{
								try {
									String dataUserid = object.getString("id");
									String dataName = object.getString("name");
									params.putString("uid", dataUserid);
									params.putString("nickname", dataName);
									// The picture URL is nested as picture.data.url. If any level
									// is missing, the JSONException branch delivers params that
									// may already hold uid and nickname but no picture.
									JSONObject picuteObject = object.getJSONObject("picture");
									JSONObject picdata = picuteObject.getJSONObject("data");
									String dataUrl = picdata.getString("url");
									params.putString("picture", dataUrl);
									onUserInfoListener.onSsjjHaiWaiComplete(params);
								} catch (WelvarenException e) {
									e.printStackTrace();
								}catch (JSONException e){
									e.printStackTrace();
									try {
										onUserInfoListener.onSsjjHaiWaiComplete(params);
									} catch (WelvarenException e1) {
										e1.printStackTrace();
									}
								}
							}
						}
					});	
		request.executeAsync();
	}
	
    /**
     * Uses the CallbackManager passed in here, not the field set by setActivity.
     */
    public void getFBUserInfo(Activity activity , String fbUserId ,CallbackManager callbackManager, final SsjjHaiWaiListener onUserInfoListener){
    	// Overwritten on every call, so a null id here always resolves to the current token's own
    	// user.
    	this.mFBUserId = fbUserId;
    	if(AccessToken.getCurrentAccessToken() == null){
    		// Cancel and error are ignored, so the listener is never called when login does not
    		// succeed.
    		LoginManager.getInstance().registerCallback(callbackManager, 
	    			new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							if(loginResult != null){
								AccessToken accessToken = loginResult.getAccessToken();
								if(accessToken != null){
									if(mFBUserId == null){
										mFBUserId = accessToken.getUserId();
									}
									startGetUserInfo(mFBUserId, onUserInfoListener);
								}
							}
						}
						@Override
						public void onCancel() {
							
						}
						@Override
						public void onError(FacebookException error) {
							
						}	
					});
			LoginManager.getInstance().logInWithReadPermissions(activity, WelvarenSDK.FACEBOOK_PERMISSIONS);
    	}
    	else{
    		if(mFBUserId == null){
				mFBUserId = AccessToken.getCurrentAccessToken().getUserId();
			}
			startGetUserInfo(mFBUserId, onUserInfoListener);
    	}
    }
    
    /**
     * Reads activity, callbackManager and mFriendsCallback from the fields stored by setActivity.
     */
    public void getFriendsList(){
    	if(AccessToken.getCurrentAccessToken() == null){
	    	LoginManager.getInstance().registerCallback(callbackManager, 
	    			new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							if (loginResult != null) {
								AccessToken accessToken = loginResult.getAccessToken();
								if (accessToken != null) {
									sendRequest(activity, mFriendsCallback);
								}
							}
						}
						@Override
						public void onCancel() {
							
						}
						@Override
						public void onError(FacebookException error) {
							
						}	
					});
			LoginManager.getInstance().logInWithReadPermissions(activity, WelvarenSDK.FACEBOOK_PERMISSIONS);
	    }
	    else{
	    	sendRequest(activity, mFriendsCallback);
	    }
    }
    
    /**
     * With no token, nothing is requested and no callback runs. Only the first page of up to 200
     * entries is read.
     */
    public void sendRequest(Activity activity, final FBGetFriendsListCallback callback){
		if(AccessToken.getCurrentAccessToken() != null){
			Bundle bundle = new Bundle();
			bundle.putString("fields", "id,name,picture");
			bundle.putString("limit", "200");

			GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends",
					bundle, HttpMethod.GET, new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							JSONObject object = response.getJSONObject();
							if(object != null){
								JSONObject summary = null;
								int total_count = 0;
								String results_json = null;
									try {
										summary = object.optJSONObject("summary");
										if(summary != null){
											// A zero count shows a toast and reports the empty
											// list as a failure.
											total_count = Integer.parseInt(summary.getString("total_count"));
											if (total_count != 0){
												JSONArray jsonarray = object.optJSONArray("data");
												if(jsonarray != null){
													// When "data" is absent, results_json stays null and
													// success is reported with null.
													results_json = jsonarray.toString();
												}
											}
											else{
												Toast.makeText(FBGetFriendsList.this.activity, "好友列表为空", Toast.LENGTH_SHORT).show();
												if(callback != null) callback.onGetFBList(false, "好友列表为空");
												return;
											}
										}
										else{
											Toast.makeText(FBGetFriendsList.this.activity, "原始接口返回Summary为空", Toast.LENGTH_SHORT).show();
											if(callback != null) callback.onGetFBList(false, "原始接口返回Summary为空");
											return;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if(callback != null){
										callback.onGetFBList(true, results_json);
									}
								}else{
									if(callback != null){
										callback.onGetFBList(false, "Post failure");
									}
								}
						};
					});
			request.executeAsync();
		}
	}
    
    /**
     * The stored activity is used for toasts and login; the callback is used by getFriendsList.
     */
    public void setActivity(Activity activity, CallbackManager callbackManager, FBGetFriendsListCallback callback){
		this.activity = activity;
		this.callbackManager=callbackManager;
		this.mFriendsCallback=callback;
	}
}
