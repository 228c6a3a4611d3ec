// Stand-in for the Facebook SDK's GraphRequest: answers Graph paths from a small local graph (a
// test user and five friends, three of whom use the app) instead of graph.facebook.com. Without a
// token, or for an unknown node, the response carries an error and no JSON; a token without
// user_friends sees no friends. Callbacks run on the main looper, as the SDK's do.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** The stand-in's graph: id -> name; the first is the user the stand-in logs in. */
    static final Map<String, String> USERS = new LinkedHashMap<>();
    /** Friends of the test user that use this app. */
    static final List<String> APP_FRIENDS = Arrays.asList("10002", "10003", "10006");
    /** Friends of the test user that do not use it (invitable). */
    static final List<String> OTHER_FRIENDS = Arrays.asList("10004", "10005");

    static {
        USERS.put("10001", "Test User");
        USERS.put("10002", "Ana Lima");
        USERS.put("10003", "Ben Okafor");
        USERS.put("10004", "Chen Wei");
        USERS.put("10005", "Dara Noor");
        USERS.put("10006", "Eli Moreau");
    }

    public static final String TEST_USER_ID = "10001";

    private final AccessToken token;
    private final String path;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        if (token == null) return new GraphResponse(null, "An active access token must be used");
        String p = path.startsWith("/") ? path.substring(1) : path;
        String[] parts = p.split("/");
        String node = "me".equals(parts[0]) ? token.getUserId() : parts[0];
        if (!USERS.containsKey(node)) return new GraphResponse(null, "Unsupported get request: " + path);
        List<String> fields = fields("id,name");
        try {
            if (parts.length == 1) return new GraphResponse(node(node, fields), null);
            if (parts.length == 2 && TEST_USER_ID.equals(node)
                    && ("friends".equals(parts[1]) || "invitable_friends".equals(parts[1]))) {
                List<String> ids = !token.getPermissions().contains("user_friends") ? new ArrayList<String>()
                        : "friends".equals(parts[1]) ? APP_FRIENDS : OTHER_FRIENDS;
                int limit = parameters.getString("limit") == null ? 25 : Integer.parseInt(parameters.getString("limit"));
                JSONArray data = new JSONArray();
                for (int i = 0; i < ids.size() && i < limit; i++) data.put(node(ids.get(i), fields));
                JSONObject summary = new JSONObject().put("total_count",
                        "friends".equals(parts[1]) ? APP_FRIENDS.size() + OTHER_FRIENDS.size() : ids.size());
                return new GraphResponse(new JSONObject().put("data", data).put("summary", summary), null);
            }
        } catch (JSONException | NumberFormatException e) {
            return new GraphResponse(null, e.toString());
        }
        return new GraphResponse(null, "Unknown path components: " + path);
    }

    private List<String> fields(String def) {
        String f = parameters.getString("fields");
        return new ArrayList<>(Arrays.asList((f == null || f.isEmpty() ? def : f).split(",")));
    }

    /** One user node with the requested fields; the id always comes back, as in the Graph API. */
    private JSONObject node(String id, List<String> fields) throws JSONException {
        JSONObject o = new JSONObject().put("id", id);
        for (String f : fields) {
            switch (f.trim()) {
                case "name":
                    o.put("name", USERS.get(id));
                    break;
                case "picture":
                    o.put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "https://graph.facebook.com/" + id + "/picture?type=normal")
                            .put("is_silhouette", false)));
                    break;
                case "token_for_business":
                    o.put("token_for_business", "tfb_" + Integer.toHexString((token.getApplicationId() + ":" + id).hashCode()));
                    break;
                default:
                    break;
            }
        }
        return o;
    }
}
