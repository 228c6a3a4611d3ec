/*
 * Fetches exit-screen settings off the main thread and applies them on it. doInBackground calls
 * fetchExitUi, a GET carrying app parameters, the current user's token and the game id.
 * onPostExecute hands the text to applyExitUi, which stores a link URL and a cached or downloading
 * picture path in LogoutDialog. The current user and LogoutDialog.deviceInfo and g_Context must be
 * set first.
 */
package com.welvaren.sdk.base.login.exit;

import android.os.AsyncTask;
import android.os.Environment;

import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.EncryptUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitUiTask extends AsyncTask {

    /**
     * On a 401 null is returned and nothing is applied; other errors return their message, which
     * is then parsed as a response.
     */
    protected String fetchExitUi(String... params) {
        String url = ApiConfig.baseUrl + "sdk/game/exit_ui";

        WelvarenParameters query = new WelvarenParameters();
        LoginManager.getInstance().appInfo.fillParameters(query);

        query.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        query.add("client_id", LogoutDialog.deviceInfo.gameId);

        String result = null;
        try {
            result = AppMetaData.request(LogoutDialog.g_Context, url, "GET", query, null);
        } catch (WelvarenException ex) {
            if (ex.getStatusCode() != 401) {
                result = ex.getMessage();
            }
        }
        return result;
    }

    protected void applyExitUi(String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if ("1".equals(json.getString("code"))) {
                    String content = json.getString("content");
                    // content is JSON inside a string, so it is parsed again; a missing key throws
                    // and is caught below.
                    json = new JSONObject(content);

                    if (!"".equals(json.getString("item_url"))) {
                        LogoutDialog.linkUrl = json.getString("item_url");
                    }

                    if (!"".equals(json.getString("picture_url"))) {
                        String url = json.getString("picture_url");
                        // The md5 of the URL names the cache file, so a URL already fetched is
                        // reused without a download.
                        String filePath = Environment.getExternalStorageDirectory() + "/welvaren/cache/haiwai" + EncryptUtils.md5(url);
                        if (new File(filePath).exists()) {
                            LogoutDialog.imagePath = filePath;
                        } else {
                            LogoutDialog.downloadImage(url, filePath);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchExitUi();
    }

    @Override
    protected void onPostExecute(Object o) {
        applyExitUi((String) o);
    }
}
