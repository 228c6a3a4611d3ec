// Part of the SDK server stand-in (see SdkServer): the Pay endpoints. The pay config is the JSON file
// payconfig.json beside this class; the platform-coin balance is kept per login token (starting at the
// config's plat_money) and paid from; orders get generated numbers; pay pages are served by this server.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Registers the pay routes, which share one config read once from payconfig.json and a balance map
 * keyed by login token; each balance starts at the config's plat_money and pay_to_game pays from
 * it under a lock, refusing amounts above it. Order numbers are the channel prefix plus one
 * counter, seeded at the current second times 1000. Page-type routes answer a URL for pay/page on
 * this server. A MyCard order must first be opened by ingame_get_order_id; a card issued through
 * mycard/issue_card pays one open order and is then removed. amount_to_gold multiplies by gold per
 * price from the first new_e2p or easy2pay row for the currency, rounded down.
 */
final class PayApi {
    private static final AtomicLong orderSeq = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    static void register(SdkServer server) {
        final JSONObject config = loadConfig();
        final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();

        server.route("pay/util/config", p -> {
            JSONObject content = new JSONObject(config.toString());
            if (content.has("plat_money") && !isEmpty(p.get("oauth_token"))) {
                content.put("plat_money", balance(balances, config, p.get("oauth_token")).toPlainString());
            }
            return new JSONObject().put("code", "0").put("content", content).toString();
        });
        server.route("pay/util/amount_to_gold", p -> {
            String amount = p.get("amount_list");
            BigDecimal rate = goldRate(config, p.get("currency_code"));
            if (rate == null) return error("unsupported currency_code: " + p.get("currency_code"));
            BigDecimal money = number(amount);
            if (money == null || money.signum() < 0) return error("invalid amount_list");
            String gold = money.multiply(rate).setScale(0, RoundingMode.DOWN).toPlainString();
            return new JSONObject().put("code", "0").put("content", new JSONObject().put(amount, gold)).toString();
        });
        server.route("pay/platmoney/pay_to_game", p -> {
            String token = p.get("oauth_token");
            if (isEmpty(token)) return error("invalid oauth_token");
            BigDecimal amount = number(p.get("plat_money"));
            if (amount == null || amount.signum() <= 0) return error("Please enter the amount");
            synchronized (balances) {
                BigDecimal left = balance(balances, config, token);
                if (amount.compareTo(left) > 0) return error("Not enough coins");
                balances.put(token, left.subtract(amount));
            }
            return ok(newOrder("platmoney"));
        });
        server.route("pay/gwallet/sdk_order_success", p -> {
            for (String k : new String[]{"oauth_token", "orderId", "productId", "originalData", "signature", "payload", "payload_sig"}) {
                if (isEmpty(p.get(k))) return error("missing " + k);
            }
            return new JSONObject().put("code", "0").put("result", p.get("orderId")).toString();
        });
        // codapay and payhub answer the URL of the payment page; pagsmile opens this path as a page.
        server.route("pay/center/pay", p -> {
            String kind = p.get("pay_type_key");
            if (isEmpty(kind)) return error("missing pay_type_key");
            if ("codapay".equals(kind) && number(p.get("get_money")) == null) return error("invalid get_money");
            String order = newOrder(kind);
            return ok(page(server, kind, order));
        });
        server.route("pay/easy2pay/new_pay", p -> {
            if (isEmpty(p.get("channel_id"))) return error("missing channel_id");
            String order = newOrder("e2p");
            return new JSONObject().put("code", "0").put("content", page(server, "easy2pay", order)).toString();
        });
        server.route("pay/easy2pay/get_order_info", p -> {
            if (number(p.get("get_money")) == null) return new JSONObject().put("code", "1").put("content", "invalid get_money").toString();
            return new JSONObject().put("code", "0").put("content", newOrder("ptx")).toString();
        });
        server.route("pay/gmol/pay", p -> isEmpty(p.get("payment_channel_id")) ? error("missing payment_channel_id")
                : ok(page(server, "mol", newOrder("mol"))));
        server.route("pay/paypal/pay", p -> number(p.get("amount")) == null ? error("invalid amount")
                : ok(page(server, "paypal", newOrder("paypal"))));
        // MyCard in-game: an order first, then a card MyCard has issued (mycard/issue_card) pays it, once.
        final Map<String, String> myCardOrders = new ConcurrentHashMap<>();
        server.route("pay/mycard520/ingame_get_order_id", p -> {
            if (isEmpty(p.get("oauth_token"))) return "invalid_token";
            String order = newOrder("mycard");
            myCardOrders.put(order, "open");
            return new JSONObject().put("code", "0").put("content", new JSONObject().put("order_id", order)).toString();
        });
        server.route("pay/mycard520/ingame_pay", p -> {
            String order = p.get("order_id");
            if (isEmpty(order) || !"open".equals(myCardOrders.get(order))) return myCard("1", "Order not found");
            String pwd = myCards.get(String.valueOf(p.get("card_id")));
            if (pwd == null || !pwd.equals(p.get("card_pwd"))) return myCard("2", "Invalid card number or password");
            myCards.remove(p.get("card_id"));
            myCardOrders.put(order, "paid");
            return myCard("0", "Top-up successful, order " + order);
        });
        // MyCard's side (outside the SDK): issues a card that can then pay one order.
        server.route("mycard/issue_card", p -> {
            myCards.put(String.valueOf(p.get("card_id")), String.valueOf(p.get("card_pwd")));
            return "ok";
        });
        server.route("pay/page", p -> "<html><body><h3>" + p.get("kind") + "</h3><p>Order " + p.get("order_id")
                + "</p></body></html>");
        for (String path : new String[]{"pay", "pay/upay/sdk_card_pay", "pay/travellet/sdk_pay"}) {
            server.route(path, p -> "<html><body><h3>" + path + "</h3></body></html>");
        }
    }

    private static String page(SdkServer server, String kind, String order) {
        return server.baseUrl() + "pay/page?kind=" + URLEncoder.encode(kind, StandardCharsets.UTF_8) + "&order_id=" + order;
    }

    private static String newOrder(String prefix) {
        return prefix + orderSeq.incrementAndGet();
    }

    private static BigDecimal balance(Map<String, BigDecimal> balances, JSONObject config, String token) {
        return balances.computeIfAbsent(token, t -> number(config.optString("plat_money", "0")));
    }

    /** Gold per unit of money, from the first product row listed for the currency; coins count as plat_currency. */
    private static BigDecimal goldRate(JSONObject config, String currency) throws JSONException {
        if ("PLAT_MONEY".equals(currency)) currency = config.optString("plat_currency");
        JSONObject payList = config.getJSONObject("pay_list");
        for (String channel : new String[]{"new_e2p", "easy2pay"}) {
            JSONObject lists = payList.optJSONObject(channel) == null ? null
                    : payList.getJSONObject(channel).optJSONObject("product_list_of_currency");
            JSONArray rows = lists == null ? null : lists.optJSONArray(currency);
            if (rows != null && rows.length() > 0) {
                JSONObject row = rows.getJSONObject(0);
                return number(row.getString("gold_num")).divide(number(row.getString("price")), 4, RoundingMode.DOWN);
            }
        }
        return null;
    }

    private static BigDecimal number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String ok(String result) throws JSONException {
        return new JSONObject().put("code", "0").put("result", result).toString();
    }

    /** MyCard cards issued and not yet used: card id -> password. */
    static final Map<String, String> myCards = new ConcurrentHashMap<>();

    private static String myCard(String code, String content) throws JSONException {
        return new JSONObject().put("code", code).put("content", content).toString();
    }

    private static String error(String msg) throws JSONException {
        return new JSONObject().put("code", "1").put("result", msg).toString();
    }

    private static JSONObject loadConfig() {
        try (InputStream in = PayApi.class.getResourceAsStream("payconfig.json")) {
            if (in == null) throw new IllegalStateException("payconfig.json missing beside PayApi");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad payconfig.json", e);
        }
    }
}
