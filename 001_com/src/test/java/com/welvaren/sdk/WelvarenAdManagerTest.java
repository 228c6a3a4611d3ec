package com.welvaren.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelvarenAdManagerTest {
    @Test public void noVideoAnswersNotAvailableALoadedOneGivesItsReward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenAdManager ads = WelvarenAdManager.getInstance();
        ads.init(activity);
        final List<Object[]> results = new ArrayList<>();
        SsjjHaiWaiListener l = new SsjjHaiWaiListener() {
            @Override public void onSsjjHaiWaiComplete(SsjjHaiWaiParams params) {
            }

            @Override public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                results.add(new Object[]{code, msg, params});
            }
        };

        assertFalse(ads.isRewardedVideoAvailable());
        ads.showRewardedVideo("DefaultRewardedVideo", l);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.get(0)[0]);
        assertEquals("not available", results.get(0)[1]);

        IronSource.setTestRewardedVideo(new Placement(3, "DefaultRewardedVideo", "Gems", 50));
        assertTrue(ads.isRewardedVideoAvailable());
        ads.showRewardedVideo("DefaultRewardedVideo", l);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.get(1)[0]);
        SsjjHaiWaiParams p = (SsjjHaiWaiParams) results.get(1)[2];
        assertEquals("Gems", p.getString("rewardName"));
        assertEquals("50", p.getString("rewardAmount"));
        assertFalse(ads.isRewardedVideoAvailable());
    }
}
