package com.welvaren.sdk.base.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.mellavio.test.Backend;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.ApiConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FBFriendsTest {
    private Activity activity;
    private final CallbackManager cbm = CallbackManager.Factory.create();
    private volatile Object got;

    @Before public void start() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiConfig.init(activity);
        AccessToken.setCurrentAccessToken(null);
        got = null;
    }

    private void waitForResult() throws InterruptedException {
        for (int i = 0; i < 150 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(got);
    }

    @Test public void userInfoLogsInFirstAndComesBackWithItsFields() throws Exception {
        FBGetFriendsList.getInstance().getFBUserInfo(activity, null, cbm, new SsjjHaiWaiListener() {
            @Override public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            }

            @Override public void onSsjjHaiWaiComplete(SsjjHaiWaiParams params) {
                got = params;
            }
        });
        waitForResult();
        SsjjHaiWaiParams p = (SsjjHaiWaiParams) got;
        assertEquals("10001", p.getString("uid"));
        assertEquals("Test User", p.getString("nickname"));
        assertTrue(p.getString("picture").contains("10001/picture"));
    }

    @Test public void invitableFriendsComeBackAsJson() throws Exception {
        FBGetFriendsList list = FBGetFriendsList.getInstance();
        list.setActivity(activity, cbm, new FBGetFriendsListCallback() {
            @Override public void onGetFBList(boolean ok, String json) {
                got = ok ? json : "failed";
            }
        });
        list.getFriendsList();
        waitForResult();
        JSONArray friends = new JSONArray((String) got);
        assertEquals(2, friends.length());
        assertEquals("Chen Wei", friends.getJSONObject(0).getString("name"));
    }

    @Test public void friendsWhoPlayAreMappedToPlatformUsersByTheServer() throws Exception {
        FBLeaderBoardsFriends lb = FBLeaderBoardsFriends.getInstance();
        lb.setActivity(activity, cbm, new FBLeaderBoardsFriendsCallback() {
            @Override public void ongetListSuccess(ArrayList friends) {
                got = friends;
            }

            @Override public void onError(String msg) {
                got = msg;
            }
        });
        lb.getFriendsList();
        waitForResult();
        ArrayList friends = (ArrayList) got;
        // Ana is linked to a platform account; Ben (-1) is not.
        assertEquals(1, friends.size());
        FBFriend ana = (FBFriend) friends.get(0);
        assertEquals("10002", ana.id);
        assertEquals("880002", ana.userId);
        assertEquals("ana_lima", ana.userName);
    }
}
