// Stand-in for IronSource's mediation SDK (rewarded video). There is no ad network here: no video
// is available until a test loads one with setTestRewardedVideo. Showing it plays it at once
// (opened, started, ended, rewarded with the placement's reward, closed) on the main looper and
// uses it up; showing without a video, or before init, fails as the SDK does.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static String appKey;
    private static Placement loaded;
    private static RewardedVideoListener listener;

    /**
     * Only stores the key; the real init also starts loading ads from the networks.
     */
    public static synchronized void init(Activity activity, String key) {
        appKey = key;
    }

    /** Test hook: a rewarded video for this placement's reward is ready (null: none). */
    public static synchronized void setTestRewardedVideo(Placement placement) {
        loaded = placement;
        if (listener != null) listener.onRewardedVideoAvailabilityChanged(placement != null);
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return appKey != null && loaded != null;
    }

    /**
     * Empty here; the real onPause and onResume pass the activity's lifecycle on to the SDK and
     * its ad networks.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static synchronized void setRewardedVideoListener(RewardedVideoListener l) {
        listener = l;
    }

    public static synchronized void showRewardedVideo(final String placementName) {
        final RewardedVideoListener l = listener;
        final Placement video = loaded;
        final boolean ready = isRewardedVideoAvailable();
        loaded = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (!ready) {
                    l.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoAdStarted();
                l.onRewardedVideoAdEnded();
                l.onRewardedVideoAdRewarded(new Placement(video.getPlacementId(),
                        placementName == null ? video.getPlacementName() : placementName,
                        video.getRewardName(), video.getRewardAmount()));
                l.onRewardedVideoAdClosed();
                l.onRewardedVideoAvailabilityChanged(false);
            }
        });
    }
}
