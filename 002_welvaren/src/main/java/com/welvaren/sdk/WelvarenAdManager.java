/*
 * Wraps the IronSource rewarded-video API behind one shared instance. init reads an app key from
 * the app's metadata and starts IronSource. onPause and onResume forward lifecycle events only
 * after a successful init. showRewardedVideo installs a new listener and then either shows the ad
 * or reports failure at once. Results reach the caller through SsjjHaiWaiListener, with code 0 for
 * a granted reward and 1 for a failure.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

public class WelvarenAdManager {

	private Activity activity;
	/**
	 * Set only after IronSource.init has run with a non-empty key; the lifecycle forwards check it
	 * so they do nothing before then.
	 */
	private boolean initialized;

	private static WelvarenAdManager instance;

	/**
	 * Builds the shared instance on first use, locking on the class so two threads racing here
	 * create only one.
	 */
	public static WelvarenAdManager getInstance() {
		if (instance == null) {
			synchronized (WelvarenAdManager.class) {
				if (instance == null) {
					instance = new WelvarenAdManager();
				}
			}
		}
		
		return instance;
	}

	public WelvarenAdManager(){
		activity = null;
		initialized = false;
	}
	
	//初始化
	public void init(Activity activity){
		this.activity = activity;
		String appKey = AppMetaData.getMetaData(activity, "com.welvaren.ironsource.appkey");
		Log.i("IntegrationHelper", "appKey:" + appKey);
		// A missing or empty key returns early and leaves initialized false, so onPause and
		// onResume stay no-ops, though the activity is still stored.
		if(appKey == null || "".equals(appKey)){
			return;
		}
		IronSource.init(activity, appKey);
		
		initialized = true;
	}
	
	public boolean isRewardedVideoAvailable(){
		return IronSource.isRewardedVideoAvailable();
	}

	public void onPause(){
		if(!initialized || activity == null){
			return;
		}
		IronSource.onPause(activity);
	}
	
	public void onResume(){
		if(!initialized || activity == null){
			return;
		}
		IronSource.onResume(activity);
	}
	
	public void showRewardedVideo(String placementName, final SsjjHaiWaiListener listener){
		// Each call replaces the single listener registered with IronSource, so only the listener
		// from the latest call receives ad events.
		IronSource.setRewardedVideoListener(new RewardedVideoListener() {
	        @Override
	        public void onRewardedVideoAdOpened() {
	        	Log.i("IntegrationHelper", "onRewardedVideoAdOpened");
	        }

	        @Override
	        public void onRewardedVideoAdClosed() {
	        	Log.i("IntegrationHelper", "onRewardedVideoAdClosed");
	        }

	        //返回true，就是有广告可以播放的意思，false是没有。
	        @Override
	        public void onRewardedVideoAvailabilityChanged(boolean available) {
	        	Log.i("IntegrationHelper", "onRewardedVideoAvailabilityChanged:" + available);
	        }

	        //用户获得奖励后调用，回调成功
	        @Override
	        public void onRewardedVideoAdRewarded(Placement placement) {
	        	// Reward details are copied into string params; the numeric id and amount become
	        	// text by concatenating an empty string.
	        	SsjjHaiWaiParams params = new SsjjHaiWaiParams();
	        	params.putString("placementName", placement.getPlacementName());
	        	params.putString("placementId", placement.getPlacementId() + "");
	        	params.putString("rewardName", placement.getRewardName());
	        	params.putString("rewardAmount", placement.getRewardAmount() + "");
	        	if(listener != null){
	        		listener.onCallback(0, "success", params);
	        	}
	        }

	        //当广告打开失败的时候调用。
	        @Override
	        public void onRewardedVideoAdShowFailed(IronSourceError error) {
	        	Log.i("IntegrationHelper", "onRewardedVideoAdShowFailed:"+error.getErrorMessage());
	        	if(listener != null){
	        		listener.onCallback(1, error.getErrorMessage(), null);
	        	}
	        }

	        @Override
	        public void onRewardedVideoAdStarted() {
	        	Log.i("IntegrationHelper", "onRewardedVideoAdStarted");
	        }

	        @Override
	        public void onRewardedVideoAdEnded() {
	        	Log.i("IntegrationHelper", "onRewardedVideoAdEnded");
	        }
	    });
		
		// When no ad is loaded, the listener gets code 1 with "not available" right away and
		// nothing is shown.
		if(IronSource.isRewardedVideoAvailable()) {
        	IronSource.showRewardedVideo(placementName);
    		Log.i("IntegrationHelper", "available");
    	} else {
    		Log.i("IntegrationHelper", "not available");
    		if(listener != null){
        		listener.onCallback(1, "not available", null);
        	}
    	}
	}
}
