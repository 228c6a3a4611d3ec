// Part of the SDK server stand-in (see SdkServer): the Social endpoints. Facebook share status per
// role, the Facebook-id to platform-user mapping, business tokens, the social log, and a small
// word-table translator standing in for the server's Google Translate relay.
package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers the social routes, whose state lives in maps made at registration. Share times are
 * keyed by client, server and role id. Business tokens are keyed by app and Facebook uid. Facebook
 * links are seeded from FB_LINKS, and unknown ids answer user_id "-1". The log keeps data only
 * when flag equals the MD5 of data, time and a fixed key. Translation checks the optional
 * content_md5 first. It then resolves both languages through Words, counting table hits when no
 * source is given. It swaps phrases of up to three words found in the table, keeping other text
 * and a leading capital. Its error codes are 1 for empty content, 4 for an MD5 mismatch, 2 for the
 * target and 3 for the source.
 */
final class SocialApi {
    /** The path of ApiConfig.logUrl under the base URL. */
    static final String LOG_PATH = "log/social";

    /** Facebook ids linked to platform accounts: fb id -> {user_id, user_name}. */
    private static final String[][] FB_LINKS = {{"10002", "880002", "ana_lima"}, {"10006", "880006", "eli_moreau"}};

    static void register(SdkServer server) {
        final Map<String, Long> shareTimes = new ConcurrentHashMap<>();
        final Map<String, String> businessTokens = new ConcurrentHashMap<>();
        final Map<String, String[]> fbLinks = new ConcurrentHashMap<>();
        for (String[] l : FB_LINKS) fbLinks.put(l[0], new String[]{l[1], l[2]});
        final List<String> socialLog = new ArrayList<>();

        server.route("fb/util/fb_social_status", p -> {
            if (isEmpty(p.get("oauth_token"))) return error(1, "invalid oauth_token");
            Long last = shareTimes.get(roleKey(p));
            return ok(new JSONObject()
                    .put("share", String.valueOf(last == null ? 0 : last))
                    .put("time", System.currentTimeMillis() / 1000));
        });
        server.route("fb/util/update_fb_social_status", p -> {
            if (isEmpty(p.get("oauth_token"))) return error(1, "invalid oauth_token");
            shareTimes.put(roleKey(p), System.currentTimeMillis() / 1000);
            return ok(null);
        });
        server.route("user/fb/map_to_plat_user", p -> {
            if (isEmpty(p.get("fb_app_id")) || isEmpty(p.get("fb_uid_list"))) return error(1, "missing fb_app_id or fb_uid_list");
            JSONObject result = new JSONObject();
            for (String id : p.get("fb_uid_list").split(",")) {
                String[] user = fbLinks.get(id.trim());
                result.put(id.trim(), new JSONObject()
                        .put("user_id", user == null ? "-1" : user[0])
                        .put("user_name", user == null ? "" : user[1]));
            }
            return ok(result);
        });
        server.route("user/fb/record_business_token", p -> {
            if (isEmpty(p.get("fb_uid")) || isEmpty(p.get("business_token"))) return error(1, "missing fb_uid or business_token");
            businessTokens.put(p.get("fb_app_id") + ":" + p.get("fb_uid"), p.get("business_token"));
            return ok(null);
        });
        server.route(LOG_PATH, p -> {
            String data = p.get("data"), time = p.get("time");
            if (data == null || time == null || !md5(data + time + "YOUR_LOG_SIGN_KEY").equals(p.get("flag"))) {
                return json(new JSONObject().put("code", "0").put("msg", "bad flag"));
            }
            synchronized (socialLog) {
                socialLog.add(data);
            }
            return json(new JSONObject().put("code", "1").put("msg", "ok"));
        });
        server.route("util/translation/googleTranslate", SocialApi::translate);
    }


    private static String translate(Map<String, String> p) throws JSONException {
        String content = p.get("content");
        if (isEmpty(content)) return error(1, "content is empty");
        if (p.get("content_md5") != null && !md5(content).equals(p.get("content_md5"))) return error(4, "content_md5 mismatch");
        int target = Words.language(p.get("target"));
        if (target < 0) return error(2, "unsupported target language: " + p.get("target"));
        int source = isEmpty(p.get("source")) ? Words.detect(content) : Words.language(p.get("source"));
        if (source < 0) return error(3, "unsupported source language: " + p.get("source"));
        String text = source == target ? content : Words.translate(content, source, target);
        return json(new JSONObject().put("code", 0).put("content", text)
                .put("source", Words.LANGS[source]).put("target", Words.LANGS[target]));
    }

    /** A small phrase table; words it lacks stay as they are. */
    static final class Words {
        static final String[] LANGS = {"en", "fr", "es", "de", "pt", "id"};
        static final String[][] TABLE = {
                {"hello", "bonjour", "hola", "hallo", "olá", "halo"},
                {"good morning", "bonjour", "buenos días", "guten morgen", "bom dia", "selamat pagi"},
                {"good night", "bonne nuit", "buenas noches", "gute nacht", "boa noite", "selamat malam"},
                {"thank you", "merci", "gracias", "danke", "obrigado", "terima kasih"},
                {"thanks", "merci", "gracias", "danke", "obrigado", "terima kasih"},
                {"welcome", "bienvenue", "bienvenido", "willkommen", "bem-vindo", "selamat datang"},
                {"see you", "à bientôt", "hasta luego", "bis bald", "até logo", "sampai jumpa"},
                {"friend", "ami", "amigo", "freund", "amigo", "teman"},
                {"friends", "amis", "amigos", "freunde", "amigos", "teman-teman"},
                {"game", "jeu", "juego", "spiel", "jogo", "permainan"},
                {"play", "jouer", "jugar", "spielen", "jogar", "bermain"},
                {"let's go", "allons-y", "vamos", "los geht's", "vamos", "ayo"},
                {"help", "aide", "ayuda", "hilfe", "ajuda", "bantuan"},
                {"please", "s'il vous plaît", "por favor", "bitte", "por favor", "tolong"},
                {"yes", "oui", "sí", "ja", "sim", "ya"},
                {"no", "non", "no", "nein", "não", "tidak"},
                {"team", "équipe", "equipo", "team", "equipe", "tim"},
                {"guild", "guilde", "gremio", "gilde", "guilda", "serikat"},
                {"battle", "bataille", "batalla", "kampf", "batalha", "pertempuran"},
                {"attack", "attaque", "ataque", "angriff", "ataque", "serang"},
                {"gold", "or", "oro", "gold", "ouro", "emas"},
                {"win", "gagner", "ganar", "gewinnen", "vencer", "menang"},
                {"love", "amour", "amor", "liebe", "amor", "cinta"},
                {"i", "je", "yo", "ich", "eu", "saya"},
                {"you", "tu", "tú", "du", "você", "kamu"},
                {"we", "nous", "nosotros", "wir", "nós", "kami"},
                {"and", "et", "y", "und", "e", "dan"},
                {"is", "est", "es", "ist", "é", "adalah"},
        };
        private static final Pattern TOKEN = Pattern.compile("[\\p{L}'-]+|[^\\p{L}'-]+");

        /** "fr-FR" -> fr; Android's old "in" is Indonesian; -1 when not in the table. */
        static int language(String tag) {
            if (tag == null) return -1;
            String l = tag.toLowerCase(Locale.ROOT).split("[-_]")[0];
            if ("in".equals(l)) l = "id";
            for (int i = 0; i < LANGS.length; i++) if (LANGS[i].equals(l)) return i;
            return -1;
        }

        /** The language whose phrases match the most words; English on a tie. */
        static int detect(String text) {
            int best = 0, bestHits = -1;
            for (int lang = 0; lang < LANGS.length; lang++) {
                int hits = 0;
                for (String[] t : tokens(text)) if (t[1] != null && find(t[0], lang) >= 0) hits++;
                if (hits > bestHits) {
                    best = lang;
                    bestHits = hits;
                }
            }
            return best;
        }

        static String translate(String text, int from, int to) {
            List<String[]> tokens = tokens(text);
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < tokens.size(); ) {
                if (tokens.get(i)[1] == null) {
                    out.append(tokens.get(i++)[0]);
                    continue;
                }
                int used = 1;
                String word = tokens.get(i)[0];
                String translated = null;
                // Longest phrase first: up to three words joined by single spaces.
                for (int n = 3; n >= 1 && translated == null; n--) {
                    StringBuilder phrase = new StringBuilder(word);
                    int j = i;
                    boolean ok = true;
                    for (int k = 1; k < n && ok; k++) {
                        ok = j + 2 < tokens.size() && " ".equals(tokens.get(j + 1)[0]) && tokens.get(j + 2)[1] != null;
                        if (ok) {
                            j += 2;
                            phrase.append(' ').append(tokens.get(j)[0]);
                        }
                    }
                    if (!ok) continue;
                    int row = find(phrase.toString(), from);
                    if (row >= 0) {
                        translated = TABLE[row][to];
                        used = j - i + 1;
                    }
                }
                if (translated == null) {
                    out.append(word);
                } else {
                    out.append(Character.isUpperCase(word.charAt(0))
                            ? Character.toUpperCase(translated.charAt(0)) + translated.substring(1) : translated);
                }
                i += used;
            }
            return out.toString();
        }

        private static int find(String phrase, int lang) {
            String p = phrase.toLowerCase(Locale.ROOT);
            for (int r = 0; r < TABLE.length; r++) if (TABLE[r][lang].equals(p)) return r;
            return -1;
        }

        /** {text, "w"} for a word, {text, null} for what lies between words. */
        private static List<String[]> tokens(String text) {
            List<String[]> list = new ArrayList<>();
            Matcher m = TOKEN.matcher(text);
            while (m.find()) {
                String t = m.group();
                list.add(new String[]{t, Character.isLetter(t.charAt(0)) ? "w" : null});
            }
            return list;
        }
    }

    private static String roleKey(Map<String, String> p) {
        return p.get("client_id") + "|" + p.get("server_id") + "|" + p.get("role_id");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String ok(JSONObject result) throws JSONException {
        JSONObject o = new JSONObject().put("code", 0).put("msg", "ok");
        if (result != null) o.put("result", result);
        return o.toString();
    }

    private static String error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    private static String json(JSONObject o) {
        return o.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
