// Stand-in for the chat kit (com.lanvelor.chat.sdk.kit.ChatKit), a separate chat/social SDK with its
// own server and UI. This one keeps its state locally: the logged-in user, UI config, relations, the
// social-page listener and location provider, and the photo album in the folder
// <files>/chatkit/album (index.json + one sub-folder per uuid). Code 1 = success, 0 = failure.
package com.lanvelor.chat.sdk.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatKit {
    private static final String TAG = "ChatKit";
    private static Context context;
    private static ChatParam user;
    private static final ChatParam uiConfig = new ChatParam();
    private static final Map<String, String> relations = new LinkedHashMap<>();
    private static final Map<String, String> nicks = new HashMap<>();
    private static ChatBack socialUIListener;
    private static ChatBack locationProvider;
    private static AlertDialog socialPage;

    /** Takes obj "activity"; answers 1 once the kit can work. */
    public static void init(ChatParam param, ChatBack back) {
        Object ctx = param == null ? null : param.getObj("activity");
        if (!(ctx instanceof Context)) {
            answer(back, 0, "init failed: no context", null);
            return;
        }
        context = ((Context) ctx).getApplicationContext();
        user = null;
        answer(back, 1, "init succ", null);
    }

    public static void invoke(String action, ChatParam param, ChatBack back) {
        if (param == null) param = new ChatParam();
        Log.d(TAG, "invoke " + action + " " + param.toJson());
        // state only: allowed before init
        if ("setUIConfig".equals(action)) {
            uiConfig.fromJson(param.toJson());
            answer(back, 1, "succ", null);
            return;
        } else if ("setSocialUIListener".equals(action)) {
            socialUIListener = back;
            return;
        } else if ("setProvider".equals(action)) {
            Object p = param.getObj("locationProvider");
            if (!(p instanceof ChatBack)) {
                answer(back, 0, "locationProvider is required", null);
                return;
            }
            locationProvider = (ChatBack) p;
            answer(back, 1, "succ", null);
            return;
        }
        if (context == null) {
            answer(back, 0, "chat kit not init", null);
            return;
        }
        if ("setLogin".equals(action)) {
            if (TextUtils.isEmpty(param.get("uid")) || TextUtils.isEmpty(param.get("uuid"))) {
                answer(back, 0, "uid and uuid are required", null);
                return;
            }
            user = new ChatParam();
            user.fromJson(param.toJson());
            nicks.put(param.get("uuid"), param.get("nick"));
            answer(back, 1, "login succ", null);
            return;
        } else if ("fetchDefaultAvatarList".equals(action)) {
            List<String> list = new ArrayList<>();
            try {
                String[] names = context.getAssets().list("chatkit/avatar");
                if (names != null) {
                    for (String n : names) list.add("file:///android_asset/chatkit/avatar/" + n);
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            ChatParam data = new ChatParam();
            data.putObj("list", list);
            answer(back, 1, "succ", data);
            return;
        } else if ("fetchPhotoList".equals(action)) {
            List<ChatParam> list = new ArrayList<>();
            JSONArray index = readIndex();
            for (int i = 0; i < index.length(); i++) {
                JSONObject p = index.optJSONObject(i);
                if (p.optString("uuid").equals(param.get("uuid"))) {
                    ChatParam item = new ChatParam();
                    item.put("imgId", p.optString("imgId"));
                    item.put("url", p.optString("url"));
                    item.put("status", p.optString("status"));
                    list.add(item);
                }
            }
            ChatParam data = new ChatParam();
            data.putObj("list", list);
            answer(back, 1, "succ", data);
            return;
        } else if ("downloadPhoto".equals(action)) {
            download(param.get("imageUrl"), param.get("savePath"), back);
            return;
        }
        if (user == null) {
            answer(back, 0, "not logged in", null);
            return;
        }
        String uuid = user.get("uuid");
        if ("updateUserInfo".equals(action)) {
            if (!uuid.equals(param.get("uuid"))) {
                answer(back, 0, "not the logged-in user", null);
                return;
            }
            user.fromJson(param.toJson());
            nicks.put(uuid, user.get("nick"));
            answer(back, 1, "succ", null);
        } else if ("updateRelationship".equals(action)) {
            if (TextUtils.isEmpty(param.get("uuid"))) {
                answer(back, 0, "uuid is required", null);
                return;
            }
            relations.put(param.get("uuid"), param.get("relationType"));
            answer(back, 1, "succ", null);
        } else if ("showHomePage".equals(action)) {
            final ChatParam p = param;
            onMain(() -> {
                String who = p.get("uuid");
                Activity act = (Activity) p.getObj("activity");
                String msg = "uuid: " + who + "\nrelation: " + relations.get(who);
                if (who != null && who.equals(uuid)) msg += "\nlevel: " + user.get("level");
                if (uiConfig.get("game_home_link") != null) msg += "\n" + uiConfig.get("game_home_link");
                new AlertDialog.Builder(act).setTitle(nicks.containsKey(who) ? nicks.get(who) : who).setMessage(msg).show();
                answer(back, 1, "succ", null);
            });
        } else if ("showSocialPage".equals(action)) {
            final Activity act = (Activity) param.getObj("activity");
            onMain(() -> {
                showSocialPage(act);
                answer(back, 1, "succ", null);
            });
        } else if ("hideSocialPage".equals(action)) {
            onMain(() -> {
                if (socialPage != null) socialPage.dismiss();
                socialPage = null;
                answer(back, 1, "succ", null);
            });
        } else if ("uploadPhoto".equals(action)) {
            upload(uuid, param.get("imagePath"), param.get("photoType"), back);
        } else if ("deletePhoto".equals(action) || "reportPhoto".equals(action) || "upPhoto".equals(action)) {
            JSONArray index = readIndex();
            int at = find(index, param.get("imgId"));
            if (at < 0) {
                answer(back, 0, "photo not found", null);
                return;
            }
            JSONObject p = index.optJSONObject(at);
            boolean own = uuid.equals(p.optString("uuid"));
            try {
                if ("reportPhoto".equals(action)) {
                    JSONArray reports = p.optJSONArray("reports");
                    if (reports == null) p.put("reports", reports = new JSONArray());
                    reports.put(new JSONObject().put("by", uuid).put("desc", param.get("desc")));
                } else if (!own) {
                    answer(back, 0, "not your photo", null);
                    return;
                } else if ("deletePhoto".equals(action)) {
                    new File(p.optString("path")).delete();
                    index.remove(at);
                } else {
                    p.put("status", "true".equals(param.get("isUp")) ? "1" : "0");
                }
                writeIndex(index);
                answer(back, 1, "succ", null);
            } catch (Exception e) {
                answer(back, 0, String.valueOf(e), null);
            }
        } else {
            answer(back, 0, "unsupported action: " + action, null);
        }
    }

    private static void upload(String uuid, String imagePath, String photoType, ChatBack back) {
        File src = imagePath == null ? null : new File(imagePath);
        if (src == null || !src.isFile()) {
            answer(back, 0, "image not found: " + imagePath, null);
            return;
        }
        try {
            JSONArray index = readIndex();
            int id = 0;
            for (int i = 0; i < index.length(); i++) id = Math.max(id, index.optJSONObject(i).optInt("imgId"));
            String imgId = String.valueOf(id + 1);
            String name = src.getName();
            File dest = new File(new File(albumDir(), uuid), imgId + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
            dest.getParentFile().mkdirs();
            copy(new FileInputStream(src), new FileOutputStream(dest));
            String url = Uri.fromFile(dest).toString();
            index.put(new JSONObject().put("imgId", imgId).put("uuid", uuid).put("url", url).put("path", dest.getAbsolutePath())
                    .put("photoType", photoType).put("status", "0"));
            writeIndex(index);
            ChatParam data = new ChatParam();
            data.put("imgId", imgId);
            data.put("url", url);
            answer(back, 1, "upload succ", data);
        } catch (Exception e) {
            answer(back, 0, "upload failed: " + e, null);
        }
    }

    /** A file: url is copied, any other is fetched with an HTTP GET; answers on the main thread. */
    private static void download(final String imageUrl, final String savePath, final ChatBack back) {
        new Thread(new Runnable() {
            public void run() {
                int code = 0;
                String msg;
                try {
                    InputStream in;
                    if (imageUrl.startsWith("file:")) {
                        in = new FileInputStream(Uri.parse(imageUrl).getPath());
                    } else {
                        HttpURLConnection c = (HttpURLConnection) new URL(imageUrl).openConnection();
                        if (c.getResponseCode() != 200) throw new Exception("http " + c.getResponseCode());
                        in = c.getInputStream();
                    }
                    File out = new File(savePath);
                    if (out.getParentFile() != null) out.getParentFile().mkdirs();
                    copy(in, new FileOutputStream(out));
                    code = 1;
                    msg = "download succ";
                } catch (Exception e) {
                    msg = "download failed: " + e;
                }
                final int fCode = code;
                final String fMsg = msg;
                onMain(() -> answer(back, fCode, fMsg, null));
            }
        }).start();
    }

    /** UI work and answers run on the main thread, whichever thread calls, as a real kit does. */
    private static void onMain(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** Asks the location provider for the location, then lists the relations with their actions. */
    private static void showSocialPage(Activity act) {
        for (final String a : new String[]{"locationSetter", "addrSetter", "addrSplitSetter"}) {
            if (locationProvider == null) break;
            ChatParam ask = new ChatParam();
            ask.put("action", a);
            ask.putObj("locationSetter", new ChatBack() {
                public void onBack(int code, String msg, ChatParam data) {
                }
            });
            locationProvider.onBack(1, a, ask);
        }
        LinearLayout list = new LinearLayout(act);
        list.setOrientation(LinearLayout.VERTICAL);
        if (!"false".equals(uiConfig.get("social_show_button_share_to"))) {
            list.addView(button(act, "Share", "social_find_friend_page_click_share_to", null));
        }
        for (Map.Entry<String, String> r : relations.entrySet()) {
            ChatParam u = new ChatParam();
            u.put("uuid", r.getKey());
            u.put("nick", nicks.get(r.getKey()));
            LinearLayout row = new LinearLayout(act);
            TextView name = button(act, (u.get("nick") == null ? r.getKey() : u.get("nick")) + " (" + r.getValue() + ")", "social_click_user_head", u);
            row.addView(name);
            row.addView(button(act, "Follow", "social_click_follow", u));
            row.addView(button(act, "Unfollow", "social_near_click_unfollow", u));
            row.addView(button(act, "Chat", "social_click_chat_to", u));
            list.addView(row);
        }
        if (socialPage != null) socialPage.dismiss();
        socialPage = new AlertDialog.Builder(act).setTitle("Social").setView(list).show();
    }

    private static Button button(Activity act, String text, final String action, final ChatParam u) {
        Button b = new Button(act);
        b.setText(text);
        b.setOnClickListener(v -> {
            if (socialUIListener == null) return;
            ChatParam data = new ChatParam();
            data.put("action", action);
            data.putObj("user", u);
            socialUIListener.onBack(1, action, data);
        });
        return b;
    }

    private static File albumDir() {
        return new File(context.getFilesDir(), "chatkit/album");
    }

    private static JSONArray readIndex() {
        File f = new File(albumDir(), "index.json");
        try {
            if (f.isFile()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                copy(new FileInputStream(f), out);
                return new JSONArray(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return new JSONArray();
    }

    private static void writeIndex(JSONArray index) throws Exception {
        albumDir().mkdirs();
        try (OutputStream out = new FileOutputStream(new File(albumDir(), "index.json"))) {
            out.write(index.toString().getBytes("UTF-8"));
        }
    }

    private static int find(JSONArray index, String imgId) {
        for (int i = 0; i < index.length(); i++) {
            if (index.optJSONObject(i).optString("imgId").equals(imgId)) return i;
        }
        return -1;
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        try (InputStream i = in; OutputStream o = out) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0) o.write(buf, 0, n);
        }
    }

    private static void answer(ChatBack back, int code, String msg, ChatParam data) {
        if (back != null) back.onBack(code, msg, data == null ? new ChatParam() : data);
    }
}
