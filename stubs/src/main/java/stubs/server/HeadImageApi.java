// Part of the SDK server stand-in (see SdkServer): head images. An upload (the image in base64, from
// the user of the token) is kept and served at its URL, user/head_image/<id>; an unknown id is not found.
package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

final class HeadImageApi {
    static final String PATH = "user/head_image/";

    static void register(final SdkServer server) {
        final AtomicInteger nextId = new AtomicInteger(1);
        server.route(PATH + "upload", p -> {
            LoginApi.Account user = LoginApi.of(server).byToken(p.getOrDefault("oauth_token", ""));
            if (user == null) return reply(1, "invalid oauth_token", null);
            byte[] image;
            try {
                image = Base64.getDecoder().decode(p.getOrDefault("image", ""));
            } catch (IllegalArgumentException e) {
                return reply(2, "the image is not base64", null);
            }
            if (image.length == 0) return reply(2, "no image", null);
            String id = String.valueOf(nextId.getAndIncrement());
            server.file(PATH + id, image);
            return reply(0, "ok", new JSONObject().put("image_id", id).put("image_url", server.baseUrl() + PATH + id)
                    .put("suid", user.suid).put("image_type", p.getOrDefault("image_type", "")));
        });
    }

    private static String reply(int code, String msg, JSONObject result) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (result != null) o.put("result", result);
        return o.toString();
    }
}
