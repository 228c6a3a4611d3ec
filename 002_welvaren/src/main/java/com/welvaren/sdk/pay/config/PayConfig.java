/*
 * Holds the payment configuration fetched from the server and turns it into product lists and
 * channel state flags. loadConfig counts the attempt and sends a GET through
 * loadConfigWithCallback; PayConfigResponseHandler then fills the static currency and limit
 * fields, calls the parse methods here and hands the arrays to PayProductsUpdater. Results sit
 * partly in static fields and partly in instance fields of the singleton. Channel flags start at 8
 * and are set to 0 when their section parses, and every product description embeds platCurrency
 * and inAppProductName, so those two must be set before the parsers run.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.channel.ChannelInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.InstallTimeUtil;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayConfig {
	/**支付请求次数*/
	static int requestCount = 0;
	/**最大请求次数*/
	static int maxRetries = 3;
	
	/**配置请求结束后执行的回调*/
	PayCallback retryCallback;
	/**单例实例*/
	private static PayConfig instance;
	/**get单例*/
	public static PayConfig getInstance(){
		if(instance == null){
			instance = new PayConfig();
		}
		return instance;
	}
	
	/**
	 * Set only by loadConfig; the response handler and PayConfigRefreshCallback read it later, and
	 * it stays null until loadConfig runs.
	 */
	Context context;
	
	public PayConfig(){
		// PayConfigResponseHandler calls this callback's onSuccess after every config response,
		// whether the load worked or not.
		retryCallback = new PayConfigRefreshCallback(this);
	}
	
	/*-----------google支付配置-----------------*/
	/**是否开启google支付*/
	public static boolean googleWalletEnabled = false;
	/**google支付列表*/
	PaymentChannelInfo[] googleWalletProducts;
	
	/*------------newE2P支付配置----------------*/
	/**New E2P支付列表*/
	PaymentChannelInfo[] newE2pProducts;
	/**New Easy2pay支付状态*/
	public static int newE2pState = 8;
	
	
	/**是否显示第三方支付*/
	public static boolean show3rdPartyPay = false;
	/**Easy2pay支付状态*/
	public static int easy2payState = 8;
	
	/**地区代码*/
	public static String areaCode;
	/**easy2pay商户号*/
	public static String merchantId = "";
	/**easy2pay秘钥*/
	public static String secretKey = "";
	/**easy2pay支付列表*/
	PaymentChannelInfo[] easy2payProducts;
	
	/**
	 * This block and bblState to scbState below are rewritten by each parseSubPaymentProducts run
	 * that finds product_list_of_sub_payment: 0 when the group's list parses, 8 when the group is
	 * absent or fails; ewalletState and ewalletFlag copy the ewallet result.
	 */
	public static int payment12callState = 8;
	public static int molpointState = 8;
	public static int ewalletState = 8;
	public static int ewalletFlag = 8;
	public static int ewalletSubState = 8;
	public static int truemoneyState = 8;
	public static int dtachappyState = 8;
	/**
	 * Set to 0, together with platMoney, only when a response contains plat_money; nothing here
	 * sets it back to 8.
	 */
	public static int platMoneyState = 8;
	public static String platMoney = "";
	/**
	 * Default minimum top-up as text; replaced by min_plat_money when a response has it, and
	 * parsed with Double.parseDouble by AmountEditorActionListener.
	 */
	public static String minPlatMoney = "99";
	/**codapay支付是否开启*/
	public static int codapayState = 8;
	/**codapay渠道信息*/
	public static ChannelInfo codapayInfo = null;
	
	public static int bayState = 8;
	public static int bblState = 8;
	public static int ktbState = 8;
	public static int scbState = 8;
	public static int defaultState = 8;
	
	/**商品价格货币*/
	public static String platCurrency;
	/**游戏商品名*/
	public static String inAppProductName;
	/**
	 * 支付组 由
	 * 12call,molpoint,ewallet,truemoney,dtachappy,bbl,bay,ktb,scb组成
	 */
	Map productGroups = new HashMap();
	
	/**拉取泰国支付配置*/
	public void loadConfig(Context context){
		// Stored first because the response handler and the refresh callback read config.context
		// after the request returns.
		this.context = context;
		// The static count is reset to 0 by PayConfigCallback on success or when retries run out,
		// so it caps one chain of automatic retries.
		requestCount++;
		DebugLog.logDebug("getPayConfig请求次数为：" + requestCount);
		try {
			// If sending throws, the request is sent once more with no callback, so that attempt
			// starts no retry chain.
			loadConfigWithCallback(context, new PayConfigCallback(this, context));
		} catch (Exception e) {
			loadConfigWithCallback(context, null);
		}
	}
	
	/**
	 * 拉取泰国支付配置
	 * @param context
	 * @param callback
	 */
	public void loadConfigWithCallback(Context context,final PayCallback callback){
		String url = ApiConfig.getBaseUrl() + "pay/util/config";
		
		RequestParams params = new RequestParams();
		// Device info is created lazily the first time a request needs it.
		if(LoginManager.appInfo == null) {
			LoginManager.appInfo = DeviceInfo.getInstance(context);
		}
		LoginManager.appInfo.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("version_code", InstallTimeUtil.getVersionCode(context));
		
		HttpClient httpUtils = new HttpClient(10000);
		// The handler writes the parsed reply into this instance and then reports success or
		// failure to the callback.
		httpUtils.send(HttpMethod.GET, url, params, new PayConfigResponseHandler(this, callback));
	}
	
	/**
	 * new_e2p配置解析
	 * @param payList
	 */
	final void parseNewE2p(JSONObject payList){
		// An absent new_e2p section yields an empty array; a present one is parsed from its THB
		// list, and newE2pState changes, to 0, only when every product parsed.
		if(payList.has("new_e2p")){
			JSONObject newE2p_item = null;
			try{
				newE2p_item = new JSONObject(payList.getString("new_e2p"));
				
				//配置全部成功后读取支付列表信息
				DebugLog.logDebug("New E2p 支付配置信息："+newE2p_item.toString());
				// Only the THB entry of product_list_of_currency is read.
				JSONArray product_list = new JSONObject(newE2p_item.getString("product_list_of_currency")).getJSONArray("THB");
				newE2pProducts = new PaymentChannelInfo[product_list.length()];
				
				for(int i=0; i < product_list.length(); i ++) {
					JSONObject product = product_list.getJSONObject(i);
					// Indexes 0 to 6 get their own icon and later ones share image 7: i = 2 gives
					// "thail_pay_image2.png", i = 9 gives "thail_pay_image7.png".
					String iconid = i < 7 ? "thail_pay_image" + i + ".png" : "thail_pay_image7.png";
					String tmpPrice = product.getString("price");
					// Example: price "100", platCurrency "THB", gold_num "1000" and
					// inAppProductName "Gold" give "100THB——1000Gold", with "100THB" as the fourth
					// constructor argument.
					String tmpDescription = tmpPrice + platCurrency + "——" + product.getString("gold_num")+inAppProductName;
					newE2pProducts[i] = new PaymentChannelInfo("gmol_e_wallet_" + i, iconid, tmpDescription,(tmpPrice+platCurrency), product.getString("price"));
				}
				//解析商品成功
				newE2pState = 0;
			} catch (Exception e) {
				// A failure mid-loop leaves the array filled only up to the failing index, with
				// null after it, and the state unchanged; sub-payment parsing below still runs
				// unless the section itself failed to parse.
				e.printStackTrace();
			}
			
			//解析各子支付组
			parseSubPaymentProducts(newE2p_item);
			
		}else{
			//配置中没有该支付时置为空列表
			newE2pProducts = new PaymentChannelInfo[0];
		}
	}
	
	/**
	 * Each non-empty key under sub_payment.THB replaces codapayInfo, so only the last key iterated
	 * remains; codapayState becomes 0 whenever the section parses, even with no THB entry, and any
	 * exception leaves earlier values as they were.
	 */
	final void parseCodapay(JSONObject payList){
		try {
			if(payList.has("codapay")){
				JSONObject codapayJSON = new JSONObject(payList.getString("codapay"));
				JSONObject sub_payment = codapayJSON.getJSONObject("sub_payment");
				DebugLog.logDebug("codapay THB:"+codapayJSON);
				if(sub_payment.has("THB")){
					JSONObject thb_payJSON = sub_payment.getJSONObject("THB");
					Iterator iterator_keys = thb_payJSON.keys();
					while(iterator_keys.hasNext()){
						String key = iterator_keys.next().toString();
						if(key != null && !"".equals(key)){
							JSONObject info = thb_payJSON.getJSONObject(key);
							codapayInfo = new ChannelInfo();
							codapayInfo.setId(key);
							codapayInfo.setName(info.getString("name"));
							codapayInfo.setMinMoney(info.getString("min_money"));
							codapayInfo.setCurrency("THB");
						}
					}
				}
				codapayState = 0;
			}
		} catch (Exception e) {
		}
	}
		
	
	/**
	 * Besides the products, reads the THB merchant id and secret key into static fields; product
	 * ids run "easy2pay_0", "easy2pay_1" and so on.
	 */
	final void parseEasy2pay(JSONObject payList){
		if(payList.has("easy2pay")){
			try {
				JSONObject easy2payJSON = new JSONObject(payList.getString("easy2pay"));
				JSONArray product_list = easy2payJSON.getJSONArray("product_list");
				JSONObject param = new JSONObject(easy2payJSON.getString("e2p_parameter")).getJSONObject("THB");
				merchantId = param.getString("merchant_id");
				secretKey = param.getString("secret_key");
				easy2payProducts = new PaymentChannelInfo[product_list.length()];
				for (int i = 0; i < product_list.length(); i++) {
					JSONObject product = product_list.getJSONObject(i);
					String iconid = i < 7 ? "thail_pay_image" + i + ".png" : "thail_pay_image7.png";
					String tmpPrice = product.getString("price");
					String tmpDescription = tmpPrice + platCurrency + "——" + product.getString("gold_num")+inAppProductName;
					easy2payProducts[i] = new PaymentChannelInfo("easy2pay_" + i, iconid, tmpDescription,(tmpPrice+platCurrency), product.getString("price"));
				}
				//解析商品成功
				easy2payState = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			easy2payProducts = new PaymentChannelInfo[0];
		}
	}
	
	/**
	 * Builds one sub-payment group's products and stores the array in productGroups under the
	 * group name, returning 0 on success and 8 when the group is absent or any product fails. The
	 * currency text is fixed to "THB" here, and every group reuses the "easy2pay_" id prefix.
	 */
	private int parseProductList(JSONObject product_list_of_sub_payment,String name){
		try{
			if(product_list_of_sub_payment.has(name)){
				JSONArray payList = product_list_of_sub_payment.getJSONArray(name);
				PaymentChannelInfo[] products = new PaymentChannelInfo[payList.length()];
				for(int i=0;i<payList.length();i++){
					JSONObject product = payList.getJSONObject(i);
					String tmpPrice = product.getString("price");
					String tmpDescription = tmpPrice + "THB" + "——" + product.getString("gold_num")+inAppProductName;
					String iconid = i < 7 ? "thail_pay_image" + i + ".png" : "thail_pay_image7.png";
					products[i] = new PaymentChannelInfo("easy2pay_" + i, iconid, tmpDescription, (tmpPrice+"THB"), product.getString("price"));
				}
				// Only a fully parsed array is stored; an array stored earlier under this name
				// stays in the map when the group is later absent or fails.
				productGroups.put(name, products);
				return 0;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return 8;
	}
	
	/**
	 * 子支付配置解析成功则全部显示，
	 * @param newE2p_item
	 */
	private void parseSubPaymentProducts(JSONObject newE2p_item){
		//增加对各支付组的支持
		if(newE2p_item != null){
			if(newE2p_item.has("product_list_of_sub_payment")){
				try {
					JSONObject product_list_of_sub_payment = newE2p_item.getJSONObject("product_list_of_sub_payment");
					
					// Each group is parsed on its own, so one bad group sets only its own flag to
					// 8.
					payment12callState = parseProductList(product_list_of_sub_payment,"12call");
					molpointState = parseProductList(product_list_of_sub_payment,"molpoint");
					truemoneyState = parseProductList(product_list_of_sub_payment, "truemoney");
					dtachappyState = parseProductList(product_list_of_sub_payment, "dtachappy");
					ewalletSubState = parseProductList(product_list_of_sub_payment,"ewallet");
					// The ewallet result drives three flags at once.
					ewalletState = ewalletSubState;
					ewalletFlag = ewalletSubState;
					
					bblState = parseProductList(product_list_of_sub_payment,"bbl");
					bayState = parseProductList(product_list_of_sub_payment,"bay");
					ktbState = parseProductList(product_list_of_sub_payment,"ktb");
					scbState = parseProductList(product_list_of_sub_payment,"scb");
					DebugLog.logDebug("NewEasy2配置解析完毕"+productGroups.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 解析修改google支付配置信息
	 * @param payList
	 */
	void parseGoogleWallet(JSONObject payList){
		// googleWalletEnabled becomes true only after every product parsed, and nothing here sets
		// it back to false.
		try {
			if(payList.has("google_wallet")){
				JSONObject googleJSON = new JSONObject(payList.getString("google_wallet"));
				JSONArray product_list = googleJSON.getJSONArray("product_list");
				googleWalletProducts = new PaymentChannelInfo[product_list.length()];
				for (int i = 0; i < product_list.length(); i++) {
					JSONObject product = product_list.getJSONObject(i);
					String iconid = i < 7 ? "thail_pay_image" + i + ".png" : "thail_pay_image7.png";
					String tmpPrice = product.getString("price");
					String tmpDescription = tmpPrice + platCurrency + "——" + product.getString("gold_num")+inAppProductName;
					// Google products keep the server's product_id as their id instead of an
					// index-based one.
					googleWalletProducts[i] = new PaymentChannelInfo(product.getString("product_id"), iconid, tmpDescription, (tmpPrice+platCurrency), tmpPrice);
				}
				DebugLog.logDebug("开启泰国的Goole支付");
				googleWalletEnabled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Checked outside the try so an absent section still yields an empty array; a present but
		// broken section keeps whatever partly filled array the loop made.
		if(!payList.has("google_wallet")){
			//配置中没有该支付时置为空列表
			googleWalletProducts = new PaymentChannelInfo[0];
		}
	}
	
}
