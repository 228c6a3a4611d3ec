/*
 * Loads and holds the payment setup that the server returns. loadPayConfig counts the attempt,
 * refreshes overseasOnly and calls requestPayConfig, which sends an asynchronous GET to
 * pay/util/config and passes the reply to PayConfigResponseHandler. The package-level parse
 * methods then read named sections of that JSON into shared state: static per-channel status ints,
 * static per-country ChannelInfo lists and maps, and instance maps of product arrays, sub-payment
 * name lists and display configs. The getters read that state back. Statuses and country lists are
 * static, so they are shared by every instance and keep earlier values until a later parse
 * overwrites them.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.util.Log;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.channel.ChannelInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.sdk.data.LocalSdkData;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayConfig {
    /**
     * Created lazily by getInstance.
     */
    private static PayConfig instance;

    /**
     * Set by parseGoogleWallet from whether pay_list has the google_wallet key at all. It stays
     * true until the first such parse.
     */
    public static boolean googleWalletEnabled = true;
    public static boolean initialized = false;

    /**
     * Each channel status below starts at 8. A successful parse sets it to 0, or to the 0/8 result
     * of a product-list parse. computeEwalletStatus hides the aggregate only when all four banks
     * are 8, so 8 reads as unavailable.
     */
    public static int myrStatus = 8;
    public static int thbEasy2PayStatus = 8;
    public static int myCardIngameStatus = 8;
    public static int gmolPrepaidCardStatus = 8;
    public static int gmolEWalletStatus = 8;

    public static int gmolTelenorStatus = 8;
    public static int reservedStatus = 8;
    public static int phpNewEasy2PayStatus = 8;
    public static int thbNewEasy2PayStatus  = 8;
    public static int call12Status  = 8;

    public static int molpointStatus = 8;
    public static int ewalletStatus = 8;
    /**
     * Both alternate e-wallet statuses copy ewalletStatus in parseSubPaymentProducts and are never
     * parsed on their own.
     */
    public static int ewalletAltStatusA = 8;
    public static int ewalletAltStatusB = 8;
    public static int truemoneyStatus = 8;

    public static int dtachappyStatus = 8;
    public static int idrNewEasy2PayStatus  = 8;
    public static int paypalStatus = 8;
    public static int codapayStatus = 8;
    public static int idrSubStatus = 8;

    public static int indosatStatus = 8;
    public static int codapayWalletStatus = 8;
    public static int telkomselStatus = 8;
    /**
     * Derived by computeEwalletStatus from the four bank statuses listed below it, not read from
     * the JSON.
     */
    public static int ewalletAggregateStatus = 8; // bbl, bay, ktb, scb
    public static int bayStatus = 8;
    public static int bblStatus = 8;
    public static int ktbStatus = 8;
    public static int scbStatus = 8;

    public static int sgdGrabPayStatus = 8;
    public static int myrGrabPayStatus = 8;
    public static int upayStatus = 8;
    public static int travelletStatus = 8;
    public static int brlPagsmileStatus = 8;//巴西Pagsmile

    public static String defaultCurrency;
    /**
     * Appended to PayPal and GMOL labels. If it is still null when those parses run, string
     * concatenation writes the text null into the label.
     */
    public static String currencyCode;
    /**
     * Appended to every gold amount in product labels, with the same null behaviour as
     * currencyCode.
     */
    public static String goldSuffix;
    public static boolean overseasOnly = false; // false：不只显示越南， true：只显示越南

    /**
     * Filled by parseEasy2Pay from the THB entry of e2p_parameter. It stays empty until that parse
     * succeeds.
     */
    static String easy2PayMerchantId = "";
    static String easy2PaySecretKey = "";
    public static String defaultText = "";
    static String defaultCode = "99";
    /**
     * Exact, case-sensitive names. An IDR codapay channel whose name matches one of these goes to
     * indonesiaCodapayTwoPayments and sets codapayWalletStatus; any other name goes to
     * indonesiaPayments.
     */
    private static final String[] codapayChannels = {"True Money Agent", "DANA", "OVO", "LinkAja", "GO-PAY", "Kredivo"};

    /**
     * Maps a product key such as PayPal, Indosat, THB_Easy2Pay, a currency key ending in
     * _NewEasy2Pay, or a sub-payment name to a PayOption array. A later parse under the same key
     * replaces the earlier array.
     */
    private Map productMap = new HashMap();

    /**
     * Maps a pay type key to a List of strings, filled by parsePayTypeLists.
     */
    private Map subPaymentLists = new HashMap();
    /**
     * Two levels: an outer key maps to a Map, which maps an inner key to a PayChannelConfig.
     * Filled by parsePaymentConfig and read by getPaymentConfig.
     */
    private Map paymentConfigMap = new HashMap();
    /**
     * 马来西亚通道列表
     */
    private static List malaysiaPayments = null;
    /**
     * 新加坡通道列表
     */
    private static List singaporePayments = null;
    /**
     * 菲律宾通道列表
     */
    private static List philippinesPayments = null;
    /**
     * 泰国通道列表
     */
    private static List thailandPayments = null;
    /**
     * 印尼通道列表
     */
    private static List indonesiaPayments = null;
    /**
     * 缅甸通道列表
     */
    private static List myanmarPayments = null;
    /**
     * dcb通道列表
     */
    private static List dcbPayments = null;
    /**
     * displayable list for Indonesia codapay two
     */
    private static List indonesiaCodapayTwoPayments = null;
    /**
     * Telenor 支付通道信息
     */
    private static ChannelInfo telenorPayment = null;
    /**
     * GrabPay 通道
     */
    static ChannelInfo myrGrabPay = null;
    /**
     * The SGD channel named GrabPay is kept here instead of in singaporePayments, mirroring
     * myrGrabPay for MYR.
     */
    static ChannelInfo grabPaySgd = null;
    /**
     * Keyed by ChannelInfo name, so two BRL entries with the same name leave only the last one
     * parsed.
     */
    public static Map brazilPayments = null;  //巴西
    static int retryLimit = 3;
    /**
     * Incremented on every loadPayConfig call. Because it is static, it counts across all
     * instances.
     */
    static int requestCount = 0;//请求次数
    /**
     * Built once per instance with a back-reference to it. loadPayConfig does not pass this field;
     * it builds its own PayConfigCallback.
     */
    PayCallback listener = new PayConfigRetryCallback(this);
    /**
     * Set by loadPayConfig and read by updateOverseasFlag, so the flag check needs loadPayConfig,
     * or a prior assignment, to have run first.
     */
    Context context;

    /**
     * Public beside getInstance. A separately built instance gets its own product, list and config
     * maps but shares every static field.
     */
    public PayConfig() {

    }

    /**
     * Double-checked creation. The unlocked test skips the lock once the instance exists. The test
     * inside the lock stops two threads that both saw null from each building one.
     */
    public static PayConfig getInstance() {
        if (null == instance) {
            synchronized (PayConfig.class) {
                if (null == instance) {
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Builds THB-labelled options from the array under name, whatever the name is. For example,
     * price 100, gold_num 500 and suffix Gold give 100THB——500Gold, 100THB and 100. Any exception,
     * such as a missing key or field, returns 8 and leaves productMap untouched, because put runs
     * only after the whole loop. Otherwise it returns 0.
     */
    private int parseProductList(JSONObject ob, String name) {
        int r = 0;
        try {
            JSONArray array = ob.getJSONArray(name);
            PayOption[] products = new PayOption[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject prod = array.getJSONObject(i);
                String price = prod.getString("price");
                String display = price + "THB" + "——" + prod.getString("gold_num") + PayConfig.goldSuffix;
                products[i] = new PayOption(display, price + "THB", prod.getString("price"));
            }
            productMap.put(name, products);
        } catch (Exception e) {
            e.printStackTrace();
            r = 8;
        }
        return r;
    }

    /**
     * Works like parseProductList, but the currency text in the labels is the type key, so PHP
     * gives 100PHP——500 plus the suffix. A missing type key returns 8 without an exception or log.
     */
    private int parseProductListForCurrency(JSONObject ob, String type, String name) {
        int r = 0;
        try {
            if (ob.has(type)) {
                JSONArray array = ob.getJSONArray(type);
                DebugLog.logInfo("", "payType:" + type + "," + array.toString());
                PayOption[] products = new PayOption[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject prod = array.getJSONObject(i);
                    String price = prod.getString("price");
                    String display = price + type + "——" + prod.getString("gold_num") + PayConfig.goldSuffix;
                    products[i] = new PayOption(display, price + type, prod.getString("price"));
                }
                productMap.put(name, products);
            } else {
                r = 8;
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = 8;
        }
        return r;
    }

    /**
     * 以国家或地区名称为key，获取解析得到的支付通道列表；未解析时为null
     *
     */
    static List getPaymentsByCountry(String country) {
        // Matching is exact and case-sensitive. Every list is null until parseCodapay runs on a
        // pay_list that has codapay. Any other string returns null.
        if ("Malaysia".equals(country))
            return malaysiaPayments;
        else if ("Philippines".equals(country))
            return philippinesPayments;
        else if ("Singapore".equals(country))
            return singaporePayments;
        else if ("Indonesia".equals(country))
            return indonesiaPayments;
        else if ("Thailand".equals(country))
            return thailandPayments;
        else if ("Myanmar".equals(country))
            return myanmarPayments;
        else if ("dcb".equals(country))
            return dcbPayments;
        else if ("indonesiz_codapay_two".equals(country)) {
            return indonesiaCodapayTwoPayments;
        }
        return null;
    }

    private void parseGoogleWallet(JSONObject obj) {
        // Only the key's presence counts; its value is never read.
        if (obj.has("google_wallet")) {
            googleWalletEnabled = true;
        } else {
            googleWalletEnabled = false;
        }
    }

    /**
     * pay_list 中 google_wallet、codapay、paypal、gmol_prepaid_card 的解析
     */
    final void parseInPayList(JSONObject list) {
        // The four parses are independent. Each codapay, paypal and gmol parse catches its own
        // exceptions, so a bad section leaves its status unchanged without stopping the rest. The
        // PayPal and GMOL labels use currencyCode as it is at this moment.
        parseGoogleWallet(list);
        parseCodapay(list);
        parsePaypal(list);
        parseGmolPrepaidCard(list);
    }

    // 以下三种配置没有界面读取，不解析
    final void parseAlipayWap(JSONObject list) {
    }

    final void parseMolPointsHome(JSONObject list) {
    }

    final void parseMolPointsRixty(JSONObject list) {
    }

    /**
     * 判断JSONArray中是否包含特定字符
     */
    private boolean containsString(JSONArray jsonArray, String str) {
        // Scans the whole array without stopping at the first match. An element that cannot be
        // read is logged and skipped. An empty array returns false.
        boolean contains = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (str.equals(jsonArray.getString(i))) {
                    contains = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contains;
    }

    /**
     * 以国家或地区名称为key获取pagsmile支付配置
     * 如果没有解析则返回为null
     */
    static Map getPaymentMapByCountry(String country) {
        // Only Brazil is known. brazilPayments is null until parsePagsmile runs on data that has
        // pagsmile.
        if ("Brazil".equals(country)) {
            return brazilPayments;
        }
        return null;
    }

    /**
     * 马来，印尼，菲律宾，新加坡，泰国，缅甸的支付配置
     */
    private void parseCodapay(JSONObject obj) {
        // When codapay is present, all eight lists are swapped for fresh empty ones before any
        // parsing. If an exception then occurs, the currencies already parsed stay filled, later
        // ones stay empty, and codapayStatus keeps its old value because it is set only at the
        // end. When codapay is absent, the old lists are left as they were.
        if (obj.has("codapay")) {
            try {
                malaysiaPayments = new ArrayList();
                indonesiaPayments = new ArrayList();
                philippinesPayments = new ArrayList();
                singaporePayments = new ArrayList();
                thailandPayments = new ArrayList();
                myanmarPayments = new ArrayList();
                dcbPayments = new ArrayList();
                indonesiaCodapayTwoPayments = new ArrayList();

                List codapayNameList = Arrays.asList(codapayChannels);

                // The codapay value is read with getString and parsed again as a new JSONObject,
                // and its sub_payment object holds one map per currency code.
                JSONObject subPaymentObj = new JSONObject(obj.getString("codapay")).getJSONObject("sub_payment");
                // 将每个国家的配置取出来
                JSONObject malaysiaMap = null;
                if (subPaymentObj.has("MYR")) {
                    malaysiaMap = subPaymentObj.getJSONObject("MYR");
                    // Each key is a channel id and each value is its config. Empty keys are
                    // skipped. A channel named GrabPay goes to myrGrabPay instead of the list, and
                    // if several have that name the last one read wins.
                    Iterator<?> it = malaysiaMap.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject payInfoObj = malaysiaMap.getJSONObject(key);
                            ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                            payInfo.setId(key);
                            payInfo.setCurrency("MYR");
                            if ("GrabPay".equals(payInfoObj.getString("name"))) {
                                myrGrabPayStatus = 0;
                                myrGrabPay = payInfo;
                            } else {
                                malaysiaPayments.add(payInfo);
                            }
                        }
                    }
                }

                JSONObject indonesiaMap = null;
                if (subPaymentObj.has("IDR")) {
                    indonesiaMap = subPaymentObj.getJSONObject("IDR");
                    Iterator<?> it = indonesiaMap.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (key != null && !"".equals(key)) {
                            // Key 1 is special. It goes to dcbPayments, sets idrSubStatus, and may
                            // carry a priority_channel object with separate Indosat and Telkomsel
                            // product lists.
                            if ("1".equals(key)) {
                                JSONObject payInfoObj = indonesiaMap
                                        .getJSONObject(key);
                                ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                                payInfo.setId(key);
                                payInfo.setCurrency("IDR");
                                idrSubStatus = 0;
                                dcbPayments.add(payInfo);

                                if (payInfoObj.has("priority_channel")) {
                                    JSONObject pc = payInfoObj
                                            .getJSONObject("priority_channel");
                                    if (pc.has("Indosat")) {
                                        JSONObject indosatObj = pc
                                                .getJSONObject("Indosat");
                                        JSONArray indosat = indosatObj
                                                .getJSONArray("product_list");
                                        // Labels follow the IDR pattern. Price 10000 with gold_num
                                        // 100 gives 10000IDR——100 plus the suffix, with 10000IDR
                                        // and 10000 as the other two values.
                                        PayOption[] options = new PayOption[indosat
                                                .length()];
                                        for (int i = 0; i < indosat.length(); i++) {
                                            JSONObject prod = indosat
                                                    .getJSONObject(i);
                                            String price = prod
                                                    .getString("price");
                                            String display = price
                                                    + "IDR"
                                                    + "——"
                                                    + prod.getString("gold_num")
                                                    + PayConfig.goldSuffix;
                                            options[i] = new PayOption(
                                                    display,
                                                    price + "IDR",
                                                    prod.getString("price"));

                                        }
                                        productMap.put("Indosat", options);
                                        indosatStatus = 0;
                                    }

                                    // Parsed separately from Indosat, so either carrier can be
                                    // present without the other. An exception in either one aborts
                                    // the whole codapay parse.
                                    if (pc.has("Telkomsel")) {
                                        JSONObject telkomselObj = pc
                                                .getJSONObject("Telkomsel");
                                        JSONArray telkomsel = telkomselObj
                                                .getJSONArray("product_list");
                                        PayOption[] options = new PayOption[telkomsel
                                                .length()];
                                        for (int i = 0; i < telkomsel.length(); i++) {
                                            JSONObject prod = telkomsel
                                                    .getJSONObject(i);
                                            String price = prod
                                                    .getString("price");
                                            String display = price
                                                    + "IDR"
                                                    + "——"
                                                    + prod.getString("gold_num")
                                                    + PayConfig.goldSuffix;
                                            options[i] = new PayOption(
                                                    display,
                                                    price + "IDR",
                                                    prod.getString("price"));

                                        }
                                        productMap.put("Telkomsel", options);
                                        telkomselStatus = 0;
                                    }
                                }
                            } else {
                                JSONObject payInfoObj = indonesiaMap
                                        .getJSONObject(key);
                                ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                                String payName = payInfoObj.getString("name");
                                payInfo.setId(key);
                                payInfo.setCurrency("IDR");
                                // 这里将codapay two对应通道分开
                                if (codapayNameList.contains(payName)) {
                                    codapayWalletStatus = 0;
                                    indonesiaCodapayTwoPayments.add(payInfo);
                                } else {
                                    indonesiaPayments.add(payInfo);
                                }
                            }
                        }
                    }
                }

                JSONObject philippinesMap = null;
                if (subPaymentObj.has("PHP")) {
                    philippinesMap = subPaymentObj.getJSONObject("PHP");
                    Iterator<?> it = philippinesMap.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject payInfoObj = philippinesMap
                                    .getJSONObject(key);
                            ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                            payInfo.setId(key);
                            payInfo.setCurrency("PHP");
                            // PHP, THB and MMR have no special entries; each keyed channel is
                            // added to that country's list in the order the key iterator returns.
                            philippinesPayments.add(payInfo);
                        }
                    }
                }

                JSONObject singaporeMap = null;
                if (subPaymentObj.has("SGD")) {
                    singaporeMap = subPaymentObj.getJSONObject("SGD");
                    Iterator<?> it = singaporeMap.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject payInfoObj = singaporeMap
                                    .getJSONObject(key);
                            ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                            payInfo.setId(key);
                            payInfo.setCurrency("SGD");

                            if ("GrabPay".equals(payInfoObj.getString("name"))) {

                                sgdGrabPayStatus = 0;
                                grabPaySgd = payInfo;
                            } else {
                                singaporePayments.add(payInfo);
                            }
                        }
                    }
                }

                JSONObject thailandMap = null;
                if (subPaymentObj.has("THB")) {
                    thailandMap = subPaymentObj.getJSONObject("THB");
                    Iterator<?> it = thailandMap.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject payInfoObj = thailandMap
                                    .getJSONObject(key);
                            ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                            payInfo.setId(key);
                            payInfo.setCurrency("THB");
                            thailandPayments.add(payInfo);
                        }
                    }
                }

                JSONObject myanmarMap = null;
                if (subPaymentObj.has("MMR")) {
                    myanmarMap = subPaymentObj.getJSONObject("MMR");
                    Iterator<?> it = myanmarMap.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject payInfoObj = myanmarMap
                                    .getJSONObject(key);
                            ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                            payInfo.setId(key);
                            payInfo.setCurrency("MMR");
                            myanmarPayments.add(payInfo);
                        }
                    }
                }

                // Reached only if every currency block parsed without an exception.
                codapayStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void parsePaypal(JSONObject obj) {
        if (obj.has("paypal")) {
            try {
                // A failure anywhere in the loop skips the put, so no partial PayPal array is
                // stored and paypalStatus stays at its previous value.
                JSONObject subObj = new JSONObject(obj.getString("paypal"));
                JSONArray array = subObj.getJSONArray("product_list");
                PayOption[] options = new PayOption[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject prod = array.getJSONObject(i);
                    String price = prod.getString("price");

                    String display = price + currencyCode + "——" + prod.getString("gold_num") + PayConfig.goldSuffix;
                    options[i] = new PayOption(display, price + currencyCode, prod.getString("price"));
                }
                productMap.put("PayPal", options);
                paypalStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * GMOL 预付卡充值配置，只取第一个商品
     */
    private void parseGmolPrepaidCard(JSONObject obj) {
        if (obj.has("gmol_prepaid_card")) {
            try {
                JSONObject sub = new JSONObject(obj.getString("gmol_prepaid_card"));
                JSONArray array = sub.getJSONArray("product_list");
                // Only element 0 is used. An empty product_list makes getJSONObject(0) throw,
                // which is caught, so gmolPrepaidCardStatus stays unchanged.
                PayOption[] products = new PayOption[1];
                JSONObject prod = array.getJSONObject(0);
                String price = prod.getString("price");
                String display = price + currencyCode + "——" + prod.getString("gold_num") + PayConfig.goldSuffix;
                // Unlike the other parsers, the second value is fixed text and the third is the
                // full label rather than the price.
                products[0] = new PayOption(display, "充值", display);
                productMap.put("GMOL_Prepaid-Card", products);
                gmolPrepaidCardStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int computeEwalletStatus() {
        int r;
        // Each bank status is 0 or 8, so the sum reaches 32 only when all four are 8. For example,
        // 8+8+0+8 gives 24, so the aggregate becomes 0 and is shown.
        int total = bblStatus + bayStatus + ktbStatus + scbStatus;
        // 四个银行全部解析失败时才隐藏
        if (total == 32) {
            r = 8;
        } else {
            r = 0;
        }
        return r;
    }

    /**
     * 解析new_e2p配置
     *
     * @throws JSONException
     */
    final void parseNewEasy2Pay(JSONObject data) throws JSONException {
        // A currency is parsed only when it is both listed in supported_currency_code and present
        // in product_list_of_currency. MYR writes to myrStatus rather than to a name containing
        // NewEasy2Pay. Malformed new_e2p text or a bad supported_currency_code throws
        // JSONException to the caller.
        if (data.has("new_e2p")) {
            JSONObject sub = new JSONObject(data.getString("new_e2p"));
            if (sub.has("product_list_of_currency") && sub.has("supported_currency_code")) {
                JSONObject currentcyList = new JSONObject(sub.getString("product_list_of_currency"));
                JSONArray currentcyCodeListArray = sub.getJSONArray("supported_currency_code");
                if (containsString(currentcyCodeListArray, "PHP")
                        && currentcyList.has("PHP")) {
                    phpNewEasy2PayStatus = parseProductListForCurrency(currentcyList, "PHP", "PHP_NewEasy2Pay");
                }
                if (containsString(currentcyCodeListArray, "THB")
                        && currentcyList.has("THB")) {
                    thbNewEasy2PayStatus = parseProductListForCurrency(currentcyList, "THB", "THB_NewEasy2Pay");
                }
                if (containsString(currentcyCodeListArray, "IDR")
                        && currentcyList.has("IDR")) {
                    idrNewEasy2PayStatus = parseProductListForCurrency(currentcyList, "IDR", "IDR_NewEasy2Pay");
                }
                if (containsString(currentcyCodeListArray, "MYR")
                        && currentcyList.has("MYR")) {
                    myrStatus = parseProductListForCurrency(currentcyList, "MYR", "MYR_NewEasy2Pay");
                }
            }
            // Runs whenever new_e2p exists, even if the currency keys are missing.
            parseSubPaymentProducts(sub);
        }
    }

    /**
     * 解析easy2pay的THB配置
     *
     * @throws JSONException
     */
    final void parseEasy2Pay(JSONObject data) throws JSONException {
        // Only THB is read. The merchant id and secret key are stored before the products are
        // built, so a failure in the product loop leaves the credentials set while
        // thbEasy2PayStatus and productMap stay unchanged.
        if (data.has("easy2pay")) {
            JSONObject sub = new JSONObject(data.getString("easy2pay"));
            if (sub.has("product_list_of_currency") && sub.has("e2p_parameter") && sub.has("supported_currency_code")) {
                JSONObject currentcyList = new JSONObject(sub.getString("product_list_of_currency"));
                JSONObject parameterList = new JSONObject(sub.getString("e2p_parameter"));
                JSONArray currentcyCodeListArray = sub.getJSONArray("supported_currency_code");
                // 解析e2p参数：merchantId&&secretKey
                try {
                    if (containsString(currentcyCodeListArray, "THB")
                            && parameterList.has("THB") && currentcyList.has("THB")) {
                        JSONObject currentCode = parameterList.getJSONObject("THB");
                        easy2PayMerchantId = currentCode.getString("merchant_id");
                        easy2PaySecretKey = currentCode.getString("secret_key");
                        JSONArray array = currentcyList.getJSONArray("THB");
                        PayOption[] products = new PayOption[array
                                .length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject prod = array.getJSONObject(i);
                            String price = prod.getString("price");
                            String currencyCountry = "THB";
                            String display = price + currencyCountry + "——"
                                    + prod.getString("gold_num")
                                    + PayConfig.goldSuffix;
                            products[i] = new PayOption(display,
                                    price + currencyCountry,
                                    prod.getString("price"));
                        }

                        productMap.put("THB_Easy2Pay", products);
                        thbEasy2PayStatus = 0;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析Telenor支付。
     */
    final void parseGmolTelenor(JSONObject data) {
        // A null data is accepted here. telenorPayment is replaced before its fields are read, so
        // a missing name, currency or min_money field leaves a partly filled object while
        // gmolTelenorStatus stays at its prior value.
        if (data != null && data.has("gmol_telenor")) {
            try {
                JSONObject sub = new JSONObject(data.getString("gmol_telenor"));
                telenorPayment = new ChannelInfo();
                telenorPayment.setName(sub.getString("name"));
                telenorPayment.setCurrency(sub.getString("supported_currency_code"));
                telenorPayment.setMinMoney(sub.getString("min_money"));
                gmolTelenorStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void parseGmolEWallet(JSONObject data) {
        // Same label pattern as PayPal, stored under GMOL_E-Wallet.
        if (data.has("gmol_e_wallet")) {
            try {
                JSONObject sub = new JSONObject(data.getString("gmol_e_wallet"));
                JSONArray array = sub.getJSONArray("product_list");
                PayOption[] products = new PayOption[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject prod = array.getJSONObject(i);
                    String price = prod.getString("price");
                    String display = price + currencyCode + "——" + prod.getString("gold_num") + PayConfig.goldSuffix;
                    products[i] = new PayOption(display, price + currencyCode, prod.getString("price"));
                }
                productMap.put("GMOL_E-Wallet", products);
                gmolEWalletStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void parseMyCardIngame(JSONObject data) {
        // Reads point_list instead of product_list, and the stored value is the gold count, not a
        // price. For example, point 150 and gold_num 300 give MyCard 150 Points——300 plus the
        // suffix, then 300 plus the suffix, then 300.
        if (data.has("mycard_ingame")) {
            try {
                JSONObject sub = new JSONObject(data.getString("mycard_ingame"));
                JSONArray array = sub.getJSONArray("point_list");
                PayOption[] products = new PayOption[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject prod = array.getJSONObject(i);
                    String goldNum = prod.getString("gold_num");
                    String display = "MyCard " + prod.getString("point") + " Points——" + goldNum + PayConfig.goldSuffix;
                    products[i] = new PayOption(display, goldNum + PayConfig.goldSuffix, goldNum);
                }
                productMap.put("MyCard_Ingame", products);
                myCardIngameStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void parseUpayAndTravellet(JSONObject data) {
        // Presence alone enables these two channels; no products are parsed for them.
        if (data.has("upay")) {
            upayStatus = 0;
        }

        if (data.has("travellet")) {
            travelletStatus = 0;
        }
    }

    private void parseSubPaymentProducts(JSONObject obj) {
        if (obj.has("product_list_of_sub_payment")) {
            try {
                JSONObject subObj = obj
                        .getJSONObject("product_list_of_sub_payment");

                // Each sub-payment is parsed only if its key exists, and each status takes the 0/8
                // result of parseProductList, so a present but malformed list sets it back to 8.
                if (subObj.has("12call")) {
                    call12Status = parseProductList(subObj, "12call");
                }

                if (subObj.has("molpoint")) {
                    molpointStatus = parseProductList(subObj, "molpoint");
                }
                if (subObj.has("truemoney")) {
                    truemoneyStatus = parseProductList(subObj, "truemoney");
                }
                if (subObj.has("dtachappy")) {
                    dtachappyStatus = parseProductList(subObj, "dtachappy");
                }

                // The four bank lists are read only inside the ewallet branch. A bank key that is
                // absent makes parseProductList return 8, and the aggregate goes to 8 only if all
                // four do.
                if (subObj.has("ewallet")) {
                    ewalletStatus = parseProductList(subObj, "ewallet");
                    ewalletAltStatusA = ewalletStatus;
                    ewalletAltStatusB = ewalletStatus;

                    bblStatus = parseProductList(subObj, "bbl");
                    bayStatus = parseProductList(subObj, "bay");
                    ktbStatus = parseProductList(subObj, "ktb");
                    scbStatus = parseProductList(subObj, "scb");
                    ewalletAggregateStatus = computeEwalletStatus();
                    DebugLog.logDebug("NewEasy2配置解析完毕" + productMap.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void parsePagsmile(JSONObject data) {
        if (data.has("pagsmile")) {
            try {
                brazilPayments = new HashMap();

                JSONObject pagsmileObj = new JSONObject(data.getString("pagsmile"));
                JSONObject subPaymentObj = pagsmileObj.getJSONObject("sub_payment");
                // 将每个国家的配置取出来
                if (subPaymentObj.has("BRL")) {
                    JSONObject brlMap = subPaymentObj.getJSONObject("BRL");
                    Iterator<?> brlIterator = brlMap.keys();
                    while (brlIterator.hasNext()) {
                        String key = brlIterator.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject payInfoObj = brlMap.getJSONObject(key);
                            ChannelInfo payInfo = new ChannelInfo().fromJson(payInfoObj);
                            payInfo.setId(key);
                            payInfo.setCurrency("BRL");
                            brazilPayments.put(payInfo.getName(), payInfo);
                        }
                    }
                    brlPagsmileStatus = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析各支付方式的钱包列表;
     */
    final void parsePayTypeLists(JSONObject data) {
        if (data != null) {
            // Each key's array items are stored as strings.
            Iterator<?> it = data.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                List list = new ArrayList();
                try {
                    // If a key's value is not an array, the error is logged and the key gets an
                    // empty list. If an item fails partway through, the key keeps the items read
                    // before it.
                    JSONArray array = data.getJSONArray(key);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.get(i).toString());
                    }
                } catch (Exception e) {
                    DebugLog.logError("解析错误:" + e.getMessage());
                }
                // Outside the try, so every key gets an entry, even after an error.
                subPaymentLists.put(key, list);
            }
        }
    }

    final void parsePaymentConfig(JSONObject payTypeInfo) {
        if (payTypeInfo != null) {
            try {
                // A missing logo, desc or title, or a non-object value, aborts the rest of the
                // parse. Entries stored before that point stay in paymentConfigMap.
                Iterator<String> key1 = payTypeInfo.keys();
                while (key1.hasNext()) {
                    String k1 = key1.next();
                    Iterator<String> key2 = payTypeInfo.getJSONObject(k1).keys();
                    Map payConfig = new HashMap();
                    while (key2.hasNext()) {
                        String k2 = key2.next();
                        String logo = payTypeInfo.getJSONObject(k1).getJSONObject(k2).getString("logo");
                        boolean desc = payTypeInfo.getJSONObject(k1).getJSONObject(k2).getBoolean("desc");
                        boolean title = payTypeInfo.getJSONObject(k1).getJSONObject(k2).getBoolean("title");
                        PayChannelConfig payChannelConfig = new PayChannelConfig(logo, desc, title);
                        Log.i("ssjjSdkLog", "Payment Config: " + payChannelConfig.toString());
                        payConfig.put(k2, payChannelConfig);
                        // Runs inside the inner loop, so an outer key whose object is empty never
                        // gets an entry. A repeated parse replaces a key's whole inner map.
                        paymentConfigMap.put(k1, payConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PayChannelConfig getPaymentConfig(String key1, String key2) {
        PayChannelConfig paymentConfig = null;
        // Returns null when nothing has been parsed or the inner key is unknown. An unknown outer
        // key makes the cast result null, the chained get throws, and the caught exception also
        // gives null.
        if (!paymentConfigMap.isEmpty()) {
            try {
                paymentConfig = (PayChannelConfig) ((Map) paymentConfigMap.get(key1)).get(key2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paymentConfig;
    }

    public void loadPayConfig(Context context) {
        // The order matters: context must be set before updateOverseasFlag reads it, and the count
        // is taken before the request is sent.
        this.context = context;
        requestCount++;
        updateOverseasFlag();
        DebugLog.logDebug("getPayConfig请求次数为：" + requestCount);
        try {
            // If building PayConfigCallback throws, the request is still sent, but with a null
            // listener.
            requestPayConfig(context, new PayConfigCallback(this, context));
        } catch (Exception e) {
            requestPayConfig(context, null);
        }
    }

    /**
     * 请求支付配置，此方法异步请求
     *
     */
    public void requestPayConfig(Context context, PayCallback listener) {
        // The request carries the device fields from appInfo, the current user's oauth_token, the
        // app version, and a language Cookie header. The call returns at once, and the response
        // goes to PayConfigResponseHandler together with the given listener.
        String url = ApiConfig.getBaseUrl() + "pay/util/config";
        RequestParams requestParams = new RequestParams();
        // Fills the shared LoginManager.appInfo lazily if nothing has set it yet.
        if (LoginManager.appInfo == null) {
            LoginManager.appInfo = DeviceInfo.getInstance(context);
        }
        LoginManager.appInfo.fillRequestParams(requestParams);
        requestParams.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        requestParams.addQueryStringParameter("version_code", DeviceInfo.getInstance(context).appVersion);
        requestParams.setHeader("Cookie", LanguageUtils.getSpecLangParam(context));
        // The HttpClient is built with 10000 for each request; no client is kept between calls.
        HttpClient httpUtils = new HttpClient(10000);
        httpUtils.send(HttpMethod.GET, url, requestParams, new PayConfigResponseHandler(this, listener));
    }

    public void updateOverseasFlag() {
        // The flag can become true only when the SDK client id equals the literal shown or the
        // local data asks to show only Vietnam. In every other case it is reset to false.
        if ("YOUR_CLIENT_ID".equals(WelvarenSDK.mClientId) ||
                LocalSdkData.getInstance().isOnlyShowVietnam()) {
            // 国家code ”8“ 代表越南国家
            if ("8".equals(DeviceInfo.getInstance(context).extraInfo)) {
                DebugLog.logDebug("只显示越南支付");
                overseasOnly = true;
            } else {
                DebugLog.logDebug("显示所有国家");
                overseasOnly = false;
            }
        } else {
            overseasOnly = false;
        }
    }

    PayOption[] getProducts(String type) {
        // Returns null both when nothing has been parsed and when the type has no entry.
        if (productMap.isEmpty())
            return null;
        return (PayOption[]) productMap.get(type);
    }

    List getPayTypeList(String type) {
        // An empty map gives a new empty list. Once any key exists, an unknown type returns null
        // instead.
        if (subPaymentLists.isEmpty())
            return new ArrayList();
        return (List) subPaymentLists.get(type);
    }
}
