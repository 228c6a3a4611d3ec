// Part of the SDK server stand-in (see SdkServer): the FN server's functions under "fn/", which the
// FN core calls (SsjjFNSDK.invoke). Server time; a share config (title, desc) kept per game server;
// a share URL per uid, role and server with its QR code (a PNG made with zxing); gift-code
// activations recorded per role. Answers {"code", "msg", "data"}; code 0 = success.
package stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class FnServerApi {
    /** Share config of each game server: {title, desc}. */
    private final Map<String, String[]> shareConfigs = new ConcurrentHashMap<>();
    /** Gift codes activated by each role ("serverId|roleId"). */
    private final Map<String, List<String>> giftCodes = new ConcurrentHashMap<>();

    static void register(SdkServer server) {
        final FnServerApi api = new FnServerApi();
        final String base = server.baseUrl();
        server.route("fn/getServerTime", p -> {
            long ms = System.currentTimeMillis();
            return answer(0, "ok", new JSONObject().put("result", "1")
                    .put("serverTime", String.valueOf(ms / 1000)).put("serverTimeMS", String.valueOf(ms)));
        });
        server.route("fn/loadShareConfig", p -> {
            String[] config = api.shareConfig(p);
            return answer(0, "ok", new JSONObject().put("title", config[0]).put("desc", config[1]));
        });
        server.route("fn/getShareUrl", p -> {
            if (isEmpty(p.get("uid")) || isEmpty(p.get("roleId")) || isEmpty(p.get("serverId"))) {
                return answer(1, "missing uid, roleId or serverId", null);
            }
            String code = Integer.toHexString((p.get("uid") + "|" + p.get("roleId") + "|" + p.get("serverId")).hashCode());
            String url = base + "s/" + code;
            String[] config = api.shareConfig(p);
            return answer(0, "ok", new JSONObject().put("url", url)
                    .put("fullurl", base + "share?uid=" + p.get("uid") + "&roleId=" + p.get("roleId") + "&serverId=" + p.get("serverId"))
                    .put("title", config[0]).put("desc", config[1]).put("qrdata", qrPng(url)));
        });
        server.route("fn/logGiftCodeActive", p -> {
            if (isEmpty(p.get("giftCode"))) return answer(1, "gift code is empty", null);
            api.giftCodes.computeIfAbsent(p.get("serverId") + "|" + p.get("roleId"), k -> new ArrayList<>()).add(p.get("giftCode"));
            return answer(0, "ok", null);
        });
    }

    /** The server's config, made from its name when first asked. */
    private String[] shareConfig(Map<String, String> p) {
        String name = isEmpty(p.get("serverName")) ? p.get("serverId") : p.get("serverName");
        return shareConfigs.computeIfAbsent(String.valueOf(p.get("serverId")),
                k -> new String[]{"Join me on " + name, "Play with " + p.get("roleName") + " on " + name});
    }

    /** The QR code of text as a base64 PNG, 4 pixels a module. */
    static String qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 4, w = m.getWidth() * scale, h = m.getHeight() * scale;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) img.setRGB(x, y, m.get(x / scale, y / scale) ? 0x000000 : 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static String answer(int code, String msg, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) o.put("data", data);
        return o.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
