// Part of the SDK server stand-in (see SdkServer): the Login endpoints. Accounts live in memory:
// register refuses a taken name, login checks the password, a guest login makes a temporary
// account that binding turns into a named one; tokens are generated. The user-limit answer of each
// user is what the test (or the start command) set on this object, normal otherwise. A Facebook
// or Google login finds its account by the user its token names (see userOf). The exit screen's
// banner is a plain placeholder picture (exit_banner.png beside this class) and a small item page.
package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoginApi {
    /** Error codes the SDK's login callbacks tell apart. */
    public static final int CODE_NO_ACCOUNT = 2001;
    public static final int CODE_WRONG_PASSWORD = 2002;
    public static final int CODE_NAME_TAKEN = 2005;
    public static final int CODE_BAD_INPUT = 2006;
    public static final int CODE_AUTO_EXPIRED = 2010;

    /** One account on the server. */
    public static final class Account {
        public final String suid;
        public volatile String username;
        public volatile String password;
        public volatile boolean temporary;
        public volatile String accessToken;
        public volatile String autoStr;
        volatile String deviceId = "";
        volatile boolean gameUser = false;

        Account(String suid, String username, String password, boolean temporary) {
            this.suid = suid;
            this.username = username;
            this.password = password;
            this.temporary = temporary;
        }
    }

    private static final Map<SdkServer, LoginApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> limits = new ConcurrentHashMap<>();
    private final AtomicInteger nextSuid = new AtomicInteger(100001);
    /** E-mail addresses a password mail went to, oldest first. */
    public final List<String> passwordMails = Collections.synchronizedList(new ArrayList<>());

    static void register(SdkServer server) {
        LoginApi api = new LoginApi();
        APIS.put(server, api);
        server.route("user/entry/login", api::login);
        server.route("user/entry/register", api::register);
        server.route("service/user/auto_login", api::autoLogin);
        server.route("user/entry/direct_login", api::guestLogin);
        server.route("user/fb/login_with_token", p -> api.tokenLogin("facebook", p.get("fb_access_token"), p));
        server.route("user/google/login_with_token", p -> api.tokenLogin("google", p.get("id_token"), p));
        server.route("user/apple/login_with_token", p -> api.tokenLogin("apple", p.get("identityToken"), p));
        server.route("user/password/get_back_by_mail_result", api::passwordMail);
        server.route("api/user/check_user_pay", api::userLimit);
        server.file("sdk/game/exit_banner.png", banner());
        server.route("sdk/game/exit_item", p -> "<html><body><h3>Today's item</h3><p>Come back tomorrow for a gift.</p></body></html>");
        server.route("sdk/game/exit_ui", p -> exitUi(server.baseUrl()));
        server.route("user/agreement", p -> "<html><body><h3>Terms of service</h3><p>By playing you accept the terms.</p></body></html>");
    }

    /** The login side of the given server. */
    public static LoginApi of(SdkServer server) {
        return APIS.get(server);
    }

    /** Makes a named account (as a registration would) and returns it. */
    public Account createAccount(String username, String password) {
        return newAccount(username, password, false);
    }

    public Account findAccount(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equalsIgnoreCase(username)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The check_user_pay answer for this user from now on: "1" warned, "2" banned, null normal.
     */
    public void setUserLimit(String suid, String status) {
        if (status == null) {
            limits.remove(suid);
        } else {
            limits.put(suid, status);
        }
    }

    private synchronized String login(Map<String, String> p) {
        String name = p.getOrDefault("user_name", "").trim();
        String password = p.getOrDefault("user_pwd", "");
        if (name.isEmpty() || password.isEmpty()) {
            return reply(CODE_BAD_INPUT, "Please enter your account and password");
        }
        Account account = findAccount(name);
        if (account == null || account.temporary) {
            return reply(CODE_NO_ACCOUNT, "This account does not exist");
        }
        if (!account.password.equals(password)) {
            return reply(CODE_WRONG_PASSWORD, "Wrong account or password");
        }
        boolean newGameUser = false;
        if ("1".equals(p.get("need_bind"))) {
            // Log in and bind: the guest's game data joins this account, the guest is gone.
            Account guest = accounts.get(p.getOrDefault("game_bind_suid", ""));
            if (guest == null || !guest.temporary) {
                return reply(CODE_BAD_INPUT, "This account needs no binding");
            }
            accounts.remove(guest.suid);
        }
        if (!account.gameUser) {
            account.gameUser = true;
            newGameUser = true;
        }
        return success(account, false, newGameUser);
    }

    private synchronized String register(Map<String, String> p) {
        String name = p.getOrDefault("user_name", "").trim();
        String password = p.getOrDefault("user_pwd", "");
        if (name.isEmpty() || password.length() < 6) {
            return reply(CODE_BAD_INPUT, "Please enter an account and a password of 6 characters or more");
        }
        if (findAccount(name) != null) {
            return reply(CODE_NAME_TAKEN, "This account name is already taken");
        }
        String guestName = p.get("tmp_user_name");
        if (guestName != null) {
            // Register and bind: the guest becomes this named account.
            Account guest = findAccount(guestName);
            if (guest == null || !guest.temporary) {
                return reply(CODE_BAD_INPUT, "This account needs no binding");
            }
            guest.username = name;
            guest.password = password;
            guest.temporary = false;
            return success(guest, true, false);
        }
        Account account = newAccount(name, password, false);
        account.gameUser = true;
        return success(account, true, true);
    }

    private synchronized String autoLogin(Map<String, String> p) {
        String autoStr = p.getOrDefault("autoStr", "");
        for (Account account : accounts.values()) {
            if (!autoStr.isEmpty() && autoStr.equals(account.autoStr)) {
                return success(account, false, false);
            }
        }
        return reply(CODE_AUTO_EXPIRED, "Your login has expired, please log in again");
    }

    private synchronized String guestLogin(Map<String, String> p) {
        String device = p.getOrDefault("device_id", p.getOrDefault("did", ""));
        if (!device.isEmpty()) {
            for (Account account : accounts.values()) {
                if (account.temporary && device.equals(account.deviceId)) {
                    return success(account, false, false);
                }
            }
        }
        Account guest = newAccount("guest" + nextSuid.get(), "", true);
        guest.deviceId = device;
        guest.gameUser = true;
        return success(guest, true, true);
    }

    private synchronized String tokenLogin(String kind, String token, Map<String, String> p) {
        if (token == null || token.isEmpty()) {
            return reply(CODE_BAD_INPUT, "Missing " + kind + " token");
        }
        String name = kind + "_" + md5(kind + userOf(token)).substring(0, 12);
        Account account = findAccount(name);
        if ("yes".equals(p.get("bind_tmp_user"))) {
            Account guest = byToken(p.getOrDefault("oauth_token", ""));
            if (guest == null || !guest.temporary) {
                return reply(CODE_BAD_INPUT, "This account needs no binding");
            }
            if (account != null) {
                return reply(CODE_NAME_TAKEN, "This " + kind + " account is already bound");
            }
            guest.username = name;
            guest.temporary = false;
            return success(guest, false, false);
        }
        boolean created = account == null;
        if (created) {
            account = newAccount(name, "", false);
            account.gameUser = true;
        }
        return success(account, created, created);
    }

    private String passwordMail(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (email.isEmpty()) {
            return reply(CODE_BAD_INPUT, "Please enter your e-mail");
        }
        Account account = findAccount(email);
        if (account == null || account.temporary) {
            return reply(CODE_NO_ACCOUNT, "This account does not exist");
        }
        passwordMails.add(email);
        return reply(0, "The mail has been sent");
    }

    private String userLimit(Map<String, String> p) throws JSONException {
        String suid = p.getOrDefault("user_id", "");
        String status = limits.get(suid);
        JSONObject reply = new JSONObject().put("code", 0);
        if (status == null) {
            return reply.put("content", false).toString();
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject content = new JSONObject()
                .put("user_id", suid)
                .put("punished_start", String.valueOf(now))
                .put("punished_end", String.valueOf(now + 7 * 24 * 3600))
                .put("status", status);
        return reply.put("content", content).toString();
    }

    private Account newAccount(String username, String password, boolean temporary) {
        String suid = String.valueOf(nextSuid.getAndIncrement());
        Account account = new Account(suid, username, password, temporary);
        accounts.put(suid, account);
        return account;
    }

    /**
     * The user a provider's token stands for, as the provider would tell the real server: the
     * stand-ins' tokens end in ".<user id>".
     */
    private static String userOf(String token) {
        return token.substring(token.lastIndexOf('.') + 1);
    }

    /** The exit screen's banner: a picture and the page it links to, both on this server. */
    private static String exitUi(String base) throws JSONException {
        JSONObject content = new JSONObject().put("item_url", base + "sdk/game/exit_item")
                .put("picture_url", base + "sdk/game/exit_banner.png");
        return new JSONObject().put("code", "1").put("content", content.toString()).toString();
    }

    private static byte[] banner() {
        try (InputStream in = LoginApi.class.getResourceAsStream("exit_banner.png")) {
            if (in == null) throw new IllegalStateException("exit_banner.png missing beside LoginApi");
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (!token.isEmpty() && token.equals(account.accessToken)) {
                return account;
            }
        }
        return null;
    }

    /** A code-0 login answer; each login gets a new token and auto-login string. */
    private static String success(Account account, boolean newUser, boolean newGameUser) {
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        account.autoStr = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            JSONObject user = new JSONObject()
                    .put("suid", account.suid)
                    .put("username", account.username)
                    .put("access_token", account.accessToken)
                    .put("autoStr", account.autoStr)
                    .put("timestamp", timestamp)
                    .put("expires_in", "604800")
                    .put("signStr", md5(account.suid + account.username + timestamp))
                    .put("suidSignStr", md5(account.suid + timestamp))
                    .put("targetServerId", "0")
                    .put("comeFrom", "0")
                    .put("is_tmp_account", account.temporary ? "yes" : "no")
                    .put("warn_tmp_user_bind_min_time", "0")
                    .put("source", "sdk")
                    .put("isNewUser", newUser ? "1" : "0")
                    .put("user_type", account.temporary ? "1" : "0")
                    .put("is_new_game_user", newGameUser ? "1" : "0");
            return new JSONObject().put("code", 0).put("content", user.toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("content", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
