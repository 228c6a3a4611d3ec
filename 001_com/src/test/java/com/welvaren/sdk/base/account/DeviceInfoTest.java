/*
 * Checks that DeviceInfo.fillRequestParams adds the client, callback, role, language and
 * SDK-version parameters to a request, with ApiConfig set up against the local Backend. The role
 * is put on the shared WelvarenSDK instance and cleared in a finally block, so later tests never
 * see it.
 */
package com.welvaren.sdk.base.account;

import static org.junit.Assert.*;

import android.app.Application;

import com.mellavio.test.Backend;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.RoleInfo;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.xutils.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test public void requestsCarryTheClientTheConfiguredCallbackTheRoleAndTheLanguage() throws Exception {
        Backend.start();
        ApiConfig.init(app);
        WelvarenSDK.mClientId = "1001";
        RoleInfo role = new RoleInfo();
        role.roleId = "r-7";
        WelvarenSDK.getInstance().roleInfo = role;
        // The language comes from the "language" shared preferences; the test expects the stored
        // value "5" to come out as spec_lang=th.
        app.getSharedPreferences("language", 0).edit().putString("language", "5").commit();

        RequestParams params = new RequestParams();
        try {
            new DeviceInfo(app).fillRequestParams(params);
        } finally {
            WelvarenSDK.getInstance().roleInfo = null;
        }
        // Wrapping the query in '&' makes each contains check match whole name=value pairs. For
        // example, role_id=r-7 cannot match inside a longer value.
        String q = "&" + params.getQueryString(true) + "&";

        assertTrue(q, q.contains("&client_id=1001&game_id=1001&gameId=1001&"));
        // The callback is ApiConfig.baseUrl plus service/user/callback, expected URL-encoded in
        // the query string.
        assertTrue(q, q.contains("&redirect_uri=" + URLEncoder.encode(ApiConfig.baseUrl + "service/user/callback", "UTF-8") + "&"));
        assertTrue(q, q.contains("&role_id=r-7&"));
        assertTrue(q, q.contains("&spec_lang=th&"));
        assertTrue(q, q.contains("&sdkVersion=" + WelvarenSDK.SDK_VERSION + "&"));
    }
}
