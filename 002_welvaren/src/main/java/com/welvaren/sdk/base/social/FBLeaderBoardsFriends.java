/*
 * Loads the current user's Facebook friends, maps their Facebook ids to platform accounts on the
 * SDK server, and reports the matched friends to an FBLeaderBoardsFriendsCallback. getFriendsList
 * logs in first if there is no access token. sendRequest then reads /me/friends into the shared
 * fbFriendList and also starts a request that records the user's token_for_business value on the
 * server. Friend ids go in comma-joined batches of up to 400 to getPlatformUsers, which signs each
 * request and runs it on a new thread. parsePlatformUsersRes then filters fbFriendList against the
 * reply and calls the stored callback. setActivity must be called first, since login, toasts,
 * package lookup and the final callback all use its fields.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.support.EncryptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBLeaderBoardsFriends {
	public static FBLeaderBoardsFriends mleaderBoardFriends;
	private CallbackManager callbackManager;
	public Activity activity;
	public FBLeaderBoardsFriendsCallback mFriendsCallback;
	public GraphRequest leaderBoardFriendsRequest;
	public String id;
	public JSONArray userinfo;
	public JSONArray mdataArray;
	public List idsToInvite = new ArrayList();
	public JSONArray dataArray = null;
	/**
	 * Shared by the Graph callback that fills it and the worker threads that read it. It is
	 * cleared at each friends response.
	 */
	ArrayList fbFriendList = new ArrayList();
	
	public static synchronized FBLeaderBoardsFriends getInstance(){
        if (mleaderBoardFriends == null) {
        	mleaderBoardFriends = new FBLeaderBoardsFriends();
        }
        return mleaderBoardFriends;
    }
	
	/**
	 * The MD5 signature covers fbAppId, openid_list, client id, the millisecond timestamp and
	 * client key, concatenated in that order. versionName stays empty if the package lookup fails.
	 */
	final void getPlatformUsers(String fbAppId, String openid_list, final FBLeaderBoardsFriendsCallback fbLeaderBoardsFriendsCallback){
		String versionName = "";
		PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	    String timestamp = String.valueOf(System.currentTimeMillis());
	    String signature = EncryptUtils.md5(fbAppId+openid_list+WelvarenSDK.mClientId+timestamp+WelvarenSDK.mClientKey);
		final String getPlatformUserUrl = ApiConfig.baseUrl+ "user/fb/map_to_plat_user";
    	
		final WelvarenParameters mapParams=new WelvarenParameters();
    	mapParams.add("fb_app_id", fbAppId);
    	mapParams.add("fb_uid_list", openid_list);
    	mapParams.add("appVersion", versionName);
    	mapParams.add("sdkVersion", "3.6.1.18");
    	mapParams.add("client_id", WelvarenSDK.mClientId);
    	mapParams.add("timestamp", timestamp);
    	mapParams.add("signature", signature);
		// The full GET URL carries all params in the query. The fallback request below receives
		// the bare URL and the params separately.
		final String innUrl=getPlatformUserUrl+"?"+AppMetaData.buildQuery(mapParams);
		// Runs the network call off the caller's thread. Any exception from the plain GET switches
		// to requestWithFallback, and either result is parsed the same way.
		new Thread() {
			@Override
			public void run() {
				try{
					String mapResult = AppMetaData.request(activity, innUrl, "GET", null, null);
					parsePlatformUsersRes(mapResult);
				}catch(Exception e){
					String mapResult = AppMetaData.requestWithFallback(activity,
							getPlatformUserUrl, mapParams);
					parsePlatformUsersRes(mapResult);
				}
			}		
		}.start();
	}
	
	/**
	 * Expects {"result": {fbId: user}}. Each entry is read as a string and parsed again. It
	 * returns silently on an empty reply or a missing "result". Example: friends A, B and C with
	 * result {A:{user_id:"7",user_name:"x"}, B:{user_id:"-1",user_name:"y"}} gives [A] with userId
	 * 7. B is dropped as -1 and C is absent.
	 */
	final void parsePlatformUsersRes(String mapResult){
		try {
			if(mapResult == null || mapResult.length() == 0)
				return;
			JSONObject jsonObj = new JSONObject(mapResult);
			if(jsonObj==null || jsonObj.isNull("result")){
				return;
			}
			// If "result" is not an object, the cast throws, the exception is caught below, and no
			// callback is made.
			JSONObject jsonResult=(JSONObject) jsonObj.get("result");
			int fbFriendCount = fbFriendList.size();
			ArrayList mapFBFriendList = new ArrayList();
			for(int i=0; i<fbFriendCount; i++){
				FBFriend fbFriend = (FBFriend) fbFriendList.get(i);
				if(jsonResult!=null && !jsonResult.isNull(fbFriend.id)){
					String oneUserStr=jsonResult.getString(fbFriend.id);
					JSONObject jsonOneUser=new JSONObject(oneUserStr);
					if(jsonOneUser!=null && !jsonOneUser.isNull("user_id") && !jsonOneUser.isNull("user_name")){
						String userId=jsonOneUser.getString("user_id");
						String userName=jsonOneUser.getString("user_name");
						if(!"-1".equals(userId)){
							// Mutates the shared FBFriend objects in place rather than copying
							// them.
							fbFriend.userId = userId;
							fbFriend.userName = userName;
							mapFBFriendList.add(fbFriend);
						}
					}
				}
			}
			// Uses the field set by setActivity, not the callback given to getPlatformUsers. It is
			// invoked once per batch reply, each time scanning the whole fbFriendList.
			if(mFriendsCallback != null){
				mFriendsCallback.ongetListSuccess(mapFBFriendList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Sends the business token in the background and ignores the response. Its signature covers
	 * fbAppId, fbUid, token, client id, timestamp and client key in that order.
	 */
	final void recordBusinessToken(String fbAppId, String fbUid, String busniessToken){		
		String versionName = "";
		PackageManager packageManager = activity.getPackageManager();
 		PackageInfo packageInfo;
 		try {
 			packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
 			versionName = packageInfo.versionName;
 		} catch (NameNotFoundException e) {
 			e.printStackTrace();
 		}
		String timestamp = String.valueOf(System.currentTimeMillis());
		String signature = EncryptUtils.md5(fbAppId+fbUid+busniessToken+WelvarenSDK.mClientId+timestamp+WelvarenSDK.mClientKey);
		final String recordBusinessTokenUrl = ApiConfig.baseUrl+ "user/fb/record_business_token";
		final WelvarenParameters mapParams = new WelvarenParameters();
    	mapParams.add("fb_app_id", fbAppId);
    	mapParams.add("fb_uid", fbUid);
    	mapParams.add("business_token", busniessToken);
    	mapParams.add("appVersion", versionName);
    	mapParams.add("sdkVersion", "3.6.1.18");
    	mapParams.add("client_id", WelvarenSDK.mClientId);
    	mapParams.add("timestamp", timestamp);
    	mapParams.add("signature", signature);
		final String recordBusinessTokenUrlWithParam = recordBusinessTokenUrl + "?" + AppMetaData.buildQuery(mapParams);
		new Thread() {
			@Override
			public void run() {
				try{
					AppMetaData.request(activity, recordBusinessTokenUrlWithParam, "GET", null, null);
				}catch(Exception e){
					AppMetaData.requestWithFallback(activity, recordBusinessTokenUrl, mapParams);
				}
			}		
		}.start();
	}
	
	/**
	 * Sends the same request to ApiConfig.backupUrl on the caller's thread and prints any failure.
	 */
	private void recordBusinessTokenRetry(WelvarenParameters welvarenParameters) {
		try {
			String url = ApiConfig.backupUrl + "user/fb/record_business_token";
			String urlWithParams = url + "?" + AppMetaData.buildQuery(welvarenParameters);
			AppMetaData.request(activity, urlWithParams, "GET", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Reads the user's token_for_business and id. If either field is missing, getString throws,
	 * the error is printed, and nothing is recorded.
	 */
	private void requestAndSendBusinessTokenSend(AccessToken accessToken) {
        GraphRequest request = new GraphRequest(
                accessToken,
                "me",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
							JSONObject object = response.getJSONObject();
							if(object!=null){
								String business_token=object.getString("token_for_business");
								String fb_uid=object.getString("id");
								String fb_app_id=AccessToken.getCurrentAccessToken().getApplicationId();
								if(business_token!=null && fb_uid!=null && fb_app_id!=null){
									recordBusinessToken(fb_app_id, fb_uid, business_token);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
	}
	
  	/**
  	 * With no current token, nothing is requested and the callback is not called.
  	 */
  	final void sendRequest(Activity activity, final FBLeaderBoardsFriendsCallback callback) {
  		if (AccessToken.getCurrentAccessToken() != null) {
  			AccessToken accessToken = AccessToken.getCurrentAccessToken();
  			final String app_id = accessToken.getApplicationId();
  			Bundle bundle = new Bundle();
  			bundle.putString("fields", "id,name,picture");
  			bundle.putString("limit", "200");
  			GraphRequest request = new GraphRequest(
  					AccessToken.getCurrentAccessToken(),
  					"/me/friends",
  					bundle,
  					HttpMethod.GET, 
  					new GraphRequest.Callback() {
  						@Override
  						public void onCompleted(GraphResponse response) {
  							// Fires on every friends response, including failed ones,
  							// independently of the friend parsing below.
  							requestAndSendBusinessTokenSend(AccessToken.getCurrentAccessToken());
  							// Cleared first so friends from an earlier response do not reach the
  							// batches or the mapping.
  							fbFriendList.clear();
  							JSONObject object = response.getJSONObject();
  			
  							if (object != null) {
  								JSONObject summary = null;
  								int total_count = 0;
  								String results_json = null;
  								try {
  									summary = object.optJSONObject("summary");
  									if (summary != null) {
  										// optInt yields 0 for a missing or non-numeric count,
  										// which is treated as an empty list.
  										total_count = object.optJSONObject("summary").optInt("total_count");
  										if (total_count != 0) {
  											JSONArray jsonarray = object.optJSONArray("data");
  											String fbUserId = "";
  											String fbUserName = "";
  											// An empty array fails isNull(0) and takes the error
  											// branch.
  											if (jsonarray != null && !jsonarray.isNull(0)) {
  												for (int i = 0; i < jsonarray.length(); i++) {
  													// A friend lacking name or picture throws here. The
  													// loop stops, and the friends added so far are still
  													// batched below.
  													JSONObject dataObject = jsonarray.getJSONObject(i);
  													fbUserId = dataObject.getString("id");
  													fbUserName = dataObject.getString("name");
  													JSONObject pictureJson = dataObject.getJSONObject("picture");
  													JSONObject pictureData = pictureJson.getJSONObject("data");
  													String picUrl = pictureData.getString("url");
  													FBFriend fbFriend = new FBFriend("", fbUserId, fbUserName, picUrl, "", "");
  													fbFriendList.add(fbFriend);
  												}
  											} else {
  												Toast.makeText(FBLeaderBoardsFriends.this.activity, "jsonarray parsing failed", Toast.LENGTH_SHORT).show();
  												callback.onError("jsonarray parsing failed");
  												return;
  											}
  										} else {
  											Toast.makeText(FBLeaderBoardsFriends.this.activity, "The friends' list is empty", Toast.LENGTH_SHORT).show();
  											callback.onError("The friends' list is empty");
  											return;
  										}
  									} else {
  										Toast.makeText(FBLeaderBoardsFriends.this.activity, "Summary is not here", Toast.LENGTH_SHORT).show();
  										callback.onError("Summary is not here");
  										return;
  									}
  							} catch (Exception e) {
  								e.printStackTrace();
  							}
  							if (fbFriendList != null) {
  								int size = fbFriendList.size();
  								List list = new ArrayList();
  								for (int i = 0; i < size; i++) {
  									list.add(((FBFriend) fbFriendList.get(i)).id);
  									// A batch is sent every 400 ids (i = 0..399, 400..799).
  									if (i % 400 == 399) {
  										getPlatformUsers(app_id, TextUtils.join(",", list), callback);
  										list.clear();
  									}
  								}
  								// Sends the remainder. For example, 950 friends give batches of
  								// 400, 400 and 150.
  								if (list != null && !list.isEmpty()) {
  									getPlatformUsers(app_id, TextUtils.join(",", list), callback);
  								}
  							}
  						} else {
  							// A response without a JSON object is reported as an error.
  							callback.onError("Post is not successful");
  						}
  					}
  				});
  			// Replaces the bundle given to the constructor with the same fields and 200 limit.
  			Bundle param = new Bundle();
  			param.putString("fields", "id,name,picture");
  			param.putString("limit", "200");
  			request.setParameters(param);
  			request.executeAsync();
  		}
  	}
    
  	/**
  	 * Same login-then-request flow as the profile lookup; cancel and error are ignored, so no
  	 * callback follows them.
  	 */
  	public void getFriendsList(){
	    if(AccessToken.getCurrentAccessToken() == null){
	    	LoginManager.getInstance().registerCallback(callbackManager, 
	    			new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							if(loginResult != null)
				    		{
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
  	 * Must run before getFriendsList, which reads all three fields.
  	 */
  	public void setActivity(Activity activity, CallbackManager callbackManager, FBLeaderBoardsFriendsCallback callback){
  		this.activity = activity;
		this.mFriendsCallback=callback;
		this.callbackManager=callbackManager;
	}
}
