/*
 * Drives in-app purchases through the Google Play Billing client and reports each bought item to
 * the game server before consuming it. init builds one BillingClient that also receives purchase
 * results. pay connects that client if needed, then launches a billing flow for the trade's SKU
 * and sweeps purchases the account already owns. Each completed purchase, whether fresh from
 * onPurchasesUpdated or found by queryPurchases, has its signature checked, gets price data and a
 * signed payload added, and is sent by GET on a background thread. Only when the server answers
 * code "0" is the purchase consumed, so an unreported one stays owned and the next inventory sweep
 * picks it up again.
 */
package com.welvaren.sdk.pay.common.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welvaren.billing.util.SignatureVerifier;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.ToastUtils;
import com.welvaren.utils.base64.Base64Utils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SsjjHaiWaiGooglePayVersion3 extends AbstractGooglePay implements PurchasesUpdatedListener{
	/**
	 * Compared with the "code" field of the server's JSON reply; any other value, or a missing
	 * code, counts as a failed report.
	 */
	private static final String SEND_ORDER_RESPONSE_RESULT_OK = "0"; // 提交订单到服务器
    
    /**
     * Created once in init, with this object as its purchase listener, and set back to null by
     * dispose. Most methods read it without a null check, so init must run first.
     */
    BillingClient billingClient = null;
	@Override
	public void pay(Context context, WelvarenTradeInfo tradeInfo) {
		mContext = context;
		mTradeInfo = tradeInfo;
		if (isFastDoubleClick()) {
			return;
		}
		initGoogleWalletCallBack();
		if (!billingClient.isReady()) {
			connectionService();
		} else {
			if (googleWalletCallBack != null) {
				googleWalletCallBack.onInitSuccess();
			}
			queryInventory();
		}
	}

	/**
	 * Connecting is asynchronous and its listener continues the flow: response code 0 (OK) runs
	 * the callback and then queryInventory. Any other code shows an alert and reports init
	 * failure. A disconnect is only logged, with no retry here.
	 */
	private void connectionService() {
		DebugLog.logInfo("SsjjGoogle", "start connect service");
		if (null != billingClient) {
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
						DebugLog.logInfo("SsjjGoogle", "Billing Setup finished. Response code: "
								+ billingResult.getResponseCode());
						if (billingResult.getResponseCode() == 0) {
							if (googleWalletCallBack != null) {
								googleWalletCallBack.onInitSuccess();
							}
							queryInventory();
						} else {
							AppMetaData.showAlert(mContext, LocalizedStrings.get("提示"),
									LocalizedStrings.get("Google Play未登入或者登入帳號不支持儲值，請檢查帳號后重試"));
							if (googleWalletCallBack != null) {
								googleWalletCallBack.onInitFailure();
							}
						}
				}
				@Override
				public void onBillingServiceDisconnected() {
					DebugLog.logInfo("SsjjGoogle", "Billing Setup failed.");
				}
			});
		}
	}

	@Override
	void dispose() {
		if(billingClient != null && billingClient.isReady()){
			billingClient.endConnection();
			billingClient = null;
		}
	}
	/**
	 * google wallet 初期化
	 * @param mContext
	 * @param mSignatureBase64
	 */
	@Override
	public void init(Context mContext, String mSignatureBase64) {
		// Later calls update the context and key, but the BillingClient is built only on the first
		// call and keeps the context it was given then. enablePendingPurchases lets pending
		// purchases reach onPurchasesUpdated, where consumeAsync later skips any that are not yet
		// PURCHASED.
		this.mContext = mContext;
		this.mSignatureBase64 = mSignatureBase64;
		if (billingClient == null){
			billingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
		}
	}

	/***
	 * google wallet的初始化结果回调
	 */
	@Override
	void initGoogleWalletCallBack() {
		// A fresh callback replaces the one from any earlier pay call, so the launch always uses
		// the current mTradeInfo. It reads the current user without a null check, so a user must
		// be logged in.
		googleWalletCallBack = new GoogleInitCallback() {
			@Override
			public void onInitSuccess() {
				DebugLog.logInfo("SsjjGoogle", "Google purchase init suc");
				final String token = LoginManager.getInstance().getCurrentUser().accessToken;
				final String uid = LoginManager.getInstance().getCurrentUser().suid;
				if (mTradeInfo != null){
					// Builds tagged strings that parsePayLoaderVersion3 splits later. For example,
					// uid "123" and server 7 give "u__123s__7". The callback info and token become
					// "c__" + info + "t__" + token.
					final String obfuscatedAccountId = "u__" + uid + "s__" + DeviceInfo.getInstance(mContext).serverId;
					final String obfuscatedProfileId = "c__" + mTradeInfo.callbackInfo + "t__" + token;
					// The billing flow needs an Activity; with any other Context nothing is
					// launched and no error is reported.
					if (mContext instanceof Activity) {
						launchBillingFlow((Activity) mContext, mTradeInfo.sku, obfuscatedAccountId, obfuscatedProfileId);
					}
				}
			}

			@Override
			public void onInitFailure() {
				Log.e("SsjjGoogle", "Google purchase init Failed");
			}

		};
	}

	/**
	 * 检测google wallet订单是否有未完成的订单
	 * 
	 * @param mContext
	 * @param orderId
	 */
	@Override
	public void checkOrderOfGP(Context mContext, String orderId) {
		// Clearing the callback means a successful connection skips the purchase launch and only
		// runs queryInventory, so this call just reports leftover purchases. Any exception is
		// swallowed.
		try {
			googleWalletCallBack = null;
			if (isFastDoubleClick()) {
				return; // 如果为双击，直接返回不需要往下进行
			}
			this.mContext = mContext;
			DebugLog.logInfo("SsjjGoogle", "start check order");
			connectionService();
		} catch (Exception e) {

		}
	}

	final void queryInventory() {
		DebugLog.logInfo("SsjjGoogle", "query Inventory ");
		// queryPurchases returns the owned INAPP purchases from the client's cache synchronously.
		// A purchase stays in that list until consumeAsync runs, so it shows up here after a
		// failed server report.
		if (null != billingClient && billingClient.isReady()) {
			Purchase.PurchasesResult purchasesResult = queryPurchases();
			if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				if (purchasesResult.getPurchasesList() != null) {
					DebugLog.logInfo("SsjjGoogle", "发现有上次提交失败的订单：" + purchasesResult.getPurchasesList().size());
					for (Purchase purchase : purchasesResult.getPurchasesList()) {
						if (purchase == null) {
							continue;
						}
						// For a restored purchase, uid, server, callback info and token come from
						// the data stored with the purchase rather than from mTradeInfo, since the
						// current trade may be a different one.
						RequestParams requestParams = new RequestParams();
						LoginManager.appInfo.fillRequestParams(requestParams);
						parseGooglePayLoad(purchase, requestParams);
						requestParams.addQueryStringParameter("orderId", purchase.getOrderId());
						requestParams.addQueryStringParameter("productId", purchase.getSku());
						requestParams.addQueryStringParameter("originalData", purchase.getOriginalJson());
						requestParams.addQueryStringParameter("signature", purchase.getSignature());
						// A failed check returns from the whole method, so purchases later in the
						// list are not sent during this sweep.
						if (!SignatureVerifier.verify(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
							DebugLog.logInfo("SsjjGoogle", "Signature verification failed for sku: " + purchase.getSku());
							return;
						}
						sendPurchaseOrder(purchase, requestParams);
						DebugLog.logInfo("SsjjGoogle",getTime()+"-->发现有上次提交失败的订单：" + purchase.getOrderId());
					}
				}
			}
		}
	}

	/**
	 * 发送充值成功的订单到服务器进行验证
	 * 
	 * @param requestParams
	 * @param purchase
	 * @param listener
	 */
	void sendPurchaseOrderLog(final RequestParams requestParams, final Purchase purchase,
			final SendOrderLogListener listener) {
		// The report runs on a new thread. The listener is called from the HTTP callback, and only
		// onSendSuccess leads to consumption.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = ApiConfig.getBaseUrl() + "pay/gwallet/sdk_order_success";
				Log.i("google wallet", url);
				// Log codes trace one report through its stages: 1002 when sending, 1003 when a
				// reply arrives (success or failure), and 1004 when the request fails.
				DataCache.record(mContext, getTime() + "---1002", "發送訂單到平臺", purchase == null ? "null"
						: purchase.getOrderId(), true);
				new HttpClient().send(HttpMethod.GET, url, requestParams, new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						String data = (String) response.result;
						try {
							JSONObject json = new JSONObject(data);
							// A reply that cannot be parsed as JSON falls into the catch below and
							// is handled like a reply with a non-zero code.
							if (!json.isNull("code") && SEND_ORDER_RESPONSE_RESULT_OK.equals(json.getString("code"))) {
								listener.onSendSuccess(purchase);
								DataCache.record(mContext, getTime() + "---1003", "發送訂單到平臺成功，储值成功",
										purchase == null ? "null" : purchase.getOrderId(), true);
							} else {
								listener.onSendFail(data);
								DataCache.record(mContext, getTime() + "---1003", "發送訂單到平臺成功，储值失败",
										purchase == null ? "null" : purchase.getOrderId(), true);
							}
						} catch (Exception e) {
							listener.onSendFail(data);
							DataCache.record(mContext, getTime() + "---1003", "發送訂單到平臺成功，储值失败",
									purchase == null ? "null" : purchase.getOrderId(), true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listener.onSendFail(msg);
						DataCache.record(mContext, getTime() + "---1004", "發送訂單到平臺失敗，原因respose：" + msg
								+ "--and:google wallet token 401", purchase == null ? "null" : purchase.getOrderId(), true);
					}

				});
			}
		}).start();

	}

	/**
	 * google wallet 的充值回调方法
	 * 
	 * @param billingResult
	 * @param purchases
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// A null purchase list with OK is treated like an unknown result, so the wait toast is
		// shown.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			googlePurchaseSuc(purchases);
			DebugLog.logInfo("SsjjGoogle", "onPurchasesUpdated() - purchase successful");
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			DebugLog.logInfo("SsjjGoogle", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
			// 将上次点击时间提前5秒
			lastClickTime = System.currentTimeMillis() - 5000;
		} else {
			DebugLog.logInfo("SsjjGoogle",
					"onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
			ToastUtils.showToast(mContext, LocalizedStrings.get("充值中，请耐心等候"));
		}
	}

	/**
	 * Each purchase is logged in full and recorded with code 1001 before its signature is checked.
	 * A failed check returns, so later purchases in the same update are not sent.
	 */
	private void googlePurchaseSuc(List<Purchase> purchases) {
		if (purchases == null || purchases.size() == 0) {
			return;
		}
		for (Purchase purchase : purchases) {
			// getAccountIdentifiers is dereferenced without a null check here, while
			// parsePayLoaderVersion3 does check it.
			DebugLog.logInfo("SsjjGoogle", "Purchase ObfuscatedAccountId: " + purchase.getAccountIdentifiers().getObfuscatedAccountId());
			String profileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
			DebugLog.logInfo("SsjjGoogle", "Purchase ObfuscatedProfileId length: " + (profileId == null ? 0 : profileId.length()));
			DebugLog.logInfo("SsjjGoogle", "Purchase OriginalJson: " + purchase.getOriginalJson());
			DebugLog.logInfo("SsjjGoogle", "Purchase Signature: " + purchase.getSignature());
			DebugLog.logInfo("SsjjGoogle", "Purchase sku: " + purchase.getSku());
			DebugLog.logInfo("SsjjGoogle", "Purchase DeveloperPayload: " + purchase.getDeveloperPayload());
			DebugLog.logInfo("SsjjGoogle", "Purchase OrderId: " + purchase.getOrderId());
			DebugLog.logInfo("SsjjGoogle", "Purchase PurshaseToken: " + purchase.getPurchaseToken());
			// 發送到log，記錄充值成功
			DataCache.record(mContext, getTime() + "---1001", "购买成功", purchase.getOrderId(), true);
			if (!SignatureVerifier.verify(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
				DebugLog.logInfo("SsjjGoogle", "Signature verification failed for sku: " + purchase.getSku());
				return;
			} else {
				sendPurchaseSucOrder(purchase);
			}
		}
	}

	/**
	 * The marker "_SSJJ_" in the developer payload selects the older format. Otherwise the fields
	 * are read from the account and profile identifiers.
	 */
	private void parseGooglePayLoad(Purchase purchase, RequestParams requestParams) {
		if (requestParams == null) {
			requestParams = new RequestParams();
		}

		if (purchase.getDeveloperPayload() != null && purchase.getDeveloperPayload().contains("_SSJJ_")) {
			// 这是一个来自于老版本的google wallet 的支付订单
			parsePayLodVersion1(purchase, requestParams);
		} else {
			parsePayLoaderVersion3(purchase, requestParams);
		}
	}

	/**
	 * The payload is split on "_SSJJ_" and fields are added by position, each only if that
	 * position exists. For example, "x_SSJJ_cb_SSJJ_tok_SSJJ_42" gives four parts: callback_info
	 * "cb", oauth_token "tok" and uid "42". server_id at position 4 is added as a raw parameter,
	 * not a query string.
	 */
	private void parsePayLodVersion1(Purchase purchase, RequestParams requestParams) {
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		if (purchase.getDeveloperPayload() != null && purchase.getDeveloperPayload().contains("_SSJJ_")) {
			// 这是一个来自于老版本的google wallet 的支付订单
			String[] array = purchase.getDeveloperPayload().split("_SSJJ_");
			int index = array.length - 1;
			if (index >= 1) {
				requestParams.addQueryStringParameter("callback_info", array[1]);
			}
			if (index >= 2) {
				requestParams.addQueryStringParameter("oauth_token", array[2]);
			}
			if (index >= 3) {
				requestParams.addQueryStringParameter("uid", array[3]);
			}
			if (index >= 4) {
				requestParams.addRawParam("server_id", array[4]);
			}
			if (index >= 5) {
				requestParams.addQueryStringParameter("roleLevel", array[5]);
			}
		}
	}

	/**
	 * 新版本的google wallet的负载中包含了uid和回呼参数的信息，在这个方法中解析成请求参数对象
	 * 
	 * @param purchase
	 *            购买的订单类
	 * @param requestParams
	 *            用于传输到服务器的请求参数
	 */
	private void parsePayLoaderVersion3(final Purchase purchase, RequestParams requestParams) {
		// The account identifier is Base64-decoded because launchBillingFlow encodes it; the
		// profile identifier is sent unencoded and is used as is.
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		if (purchase.getAccountIdentifiers() != null) {
			String obfuscatedAccountId = null;
			if (purchase.getAccountIdentifiers().getObfuscatedAccountId() != null) {
				obfuscatedAccountId = Base64Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
			}
			String obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();

			DebugLog.logInfo("SsjjGoogle", "Purchase obfuscatedAccountId() = " + obfuscatedAccountId);
			DebugLog.logInfo("SsjjGoogle", "Purchase ObfuscatedProfileId() length = "
					+ (obfuscatedProfileId == null ? 0 : obfuscatedProfileId.length()));

			// Splitting "u__123s__7" on "__" gives ["u", "123s", "7"]. The last character of each
			// part is the tag of the value after it, so uid is "123s" without its tag, i.e. "123".
			// The "s" tag then marks "7" as server_id.
			if (obfuscatedAccountId != null && obfuscatedAccountId.contains("__")) {
				// 如果存在，则转分割
				String[] data = obfuscatedAccountId.split("__");
				int index = data.length - 1;
				if (index >= 1) {
					String tag = data[0].substring(data[0].length() - 1);
					if (tag.equals("u")) {
						requestParams.addQueryStringParameter("uid", data[1].substring(0, data[1].length() - 1));
						DebugLog.logInfo("SsjjGoogle", "uid" + " = " + data[1].substring(0, data[1].length() - 1));
					}
				}
				if (index >= 2) {
					String tag = data[1].substring(data[1].length() - 1);
					if (tag.equals("s")) {
						requestParams.addRawParam("server_id", data[2]);
						DebugLog.logInfo("SsjjGoogle", "server_id" + " = " + data[2]);
					}
				}
			}
			// The same layout as above: "c__cb1t__tok" splits into ["c", "cb1t", "tok"], which
			// gives callback_info "cb1" and oauth_token "tok". The token value itself is kept out
			// of the log.
			if (obfuscatedProfileId != null && obfuscatedProfileId.contains("__")) {
				// 如果存在，则转分割
				String[] data = obfuscatedProfileId.split("__");
				int index = data.length - 1;
				if (index >= 1) {
					String tag = data[0].substring(data[0].length() - 1);
					if (tag.equals("c")) {
						requestParams.addQueryStringParameter("callback_info", data[1].substring(0, data[1].length() - 1));
						DebugLog.logInfo("SsjjGoogle", "callback_info" + " = "
								+ data[1].substring(0, data[1].length() - 1));
					}
				}
				if (index >= 2) {
					String tag = data[1].substring(data[1].length() - 1);
					if (tag.equals("t")) {
						requestParams.addQueryStringParameter("oauth_token", data[2]);
						DebugLog.logInfo("SsjjGoogle", "oauth_token" + " = ******");
					}
				}
			}
		}
	}

	/**
	 * 填充提交购买成功订单到服务器所需的请求参数
	 * 
	 * @param purchase
	 *            购买成功返回的订单对象
	 */
	final void generateOrderParameter(RequestParams requestParams, Purchase purchase) {
		// For a fresh purchase, the user data comes from the logged-in session and the callback
		// data from mTradeInfo. callback_info and roleLevel are left out when no trade is stored.
		final String token = LoginManager.getInstance().getCurrentUser().accessToken;
		requestParams.addQueryStringParameter("oauth_token", token);
		requestParams.addQueryStringParameter("ip", "0"); // ip
		if (mTradeInfo != null) {
			requestParams.addQueryStringParameter("callback_info", mTradeInfo.callbackInfo);
			requestParams.addQueryStringParameter("roleLevel", mTradeInfo.roleLevel);
		}
		if (purchase != null) {
			requestParams.addQueryStringParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
			requestParams.addQueryStringParameter("orderId", purchase.getOrderId());
			requestParams.addQueryStringParameter("productId", purchase.getSku());
			requestParams.addQueryStringParameter("originalData", purchase.getOriginalJson());
			requestParams.addQueryStringParameter("signature", purchase.getSignature());
		}
	}


	/**
	 * 消耗已购买的订单
	 * 
	 * @param purchase
	 */
	final void consumeAsync(Purchase purchase) {
		// Consumption happens only after the server accepted the report, and only for PURCHASED
		// state. A pending purchase stays owned and is reported again by a later sweep. The
		// consume result is not checked.
		if (null != purchase && billingClient.isReady()) {
			DebugLog.logInfo("SsjjGoogle", "consume goods state: " + purchase.getPurchaseState());
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
				// consume the item
				ConsumeParams consumeParams =
						ConsumeParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
					}
				});
			}
		}
	}

	final void launchBillingFlow(final Activity activity, final String skuId, String obfuscatedAccountId,
			String obfuscatedProfileId) {
		// The SKU is looked up first because the billing flow needs its SkuDetails. When the
		// client is not ready, or the lookup fails, no flow starts and nothing is reported.
		if (billingClient.isReady() && activity != null) {
			List<String> skuList = new ArrayList<>();
			skuList.add(skuId);
			querySkuDetails("inapp", skuList, new SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						for (SkuDetails skuDetails : skuDetailsList) {
							DebugLog.logInfo("SsjjGoogle", "onSkuDetailsResponse: " + skuDetails.getSku());
							// The account identifier is Base64-encoded on each use.
							// parsePayLoaderVersion3 decodes it back to the "u__...s__..." form.
							DebugLog.logInfo("SsjjGoogle", "obfuscatedAccountId: " + Base64Utils.encode(obfuscatedAccountId) + ",obfuscatedAccountId length: " + Base64Utils.encode(obfuscatedAccountId).length());
							DebugLog.logInfo("SsjjGoogle", "obfuscatedProfileId length: " + obfuscatedProfileId.length());
							// The billing library limits these identifiers to 64 characters. Here
							// a longer profile identifier only triggers a toast, and the flow is
							// still launched with it.
							if (obfuscatedProfileId.length() > 64){
								ToastUtils.showToast(activity, "obfuscatedProfileId 长度大于64：" + obfuscatedProfileId.length());
							}
							BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
									.setSkuDetails(skuDetails)
									.setObfuscatedAccountId(Base64Utils.encode(obfuscatedAccountId))
									.setObfuscatedProfileId(obfuscatedProfileId)
									.build();
							BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
							DebugLog.logInfo("SsjjGoogle", "launchBillingFlow: BillingResponse " + result.getResponseCode() + ",debugMessage:" + result.getDebugMessage());
						}
					}
				}
			});
		}
	}

	/**
	 * Only INAPP purchases are queried, which matches the "inapp" type used for the SKU lookups.
	 */
	private Purchase.PurchasesResult queryPurchases(){
		return billingClient.queryPurchases(BillingClient.SkuType.INAPP);
	}

	/**
	 * 查询商品的信息
	 * @param skuType 商品类型，分为消耗型和非消耗型：BillingClient.SkuType.INAPP , BillingClient.SkuType.SUBS
	 * @param skuList 商品 String 的集合
	 * @param listener 商品查询结果返回监听
	 */
	private void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
		// When the client is not ready, the query is skipped and the listener is never called, so
		// the caller's chain stops without a callback.
		if (billingClient.isReady()){
			SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
			billingClient.querySkuDetailsAsync(skuDetailsParams, new com.android.billingclient.api.SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
					listener.onSkuDetailsResponse(billingResult, skuDetailsList);
				}
			});
		}
	}

	/**
	 * The caller's requestParams object is reused and extended with the price payload for each
	 * returned SkuDetails. With the single SKU queried, that is one pass.
	 */
	private void sendPurchaseOrder(final Purchase purchase, final RequestParams requestParams){
		if (null != purchase) {
			List<String> skuList = new ArrayList<>();
			skuList.add(purchase.getSku());
			querySkuDetails("inapp", skuList, new SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						for (SkuDetails skuDetails : skuDetailsList) {
							JSONObject goodsjson = new JSONObject();
							try {
								// getPriceAmountMicros gives the price times 1,000,000; a price of
								// 0.99 is sent as 990000, together with its currency code.
								goodsjson.put("original_get_money", skuDetails.getPriceAmountMicros());
								goodsjson.put("original_currency_code", skuDetails.getPriceCurrencyCode());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The timestamp is in whole seconds: 12345678 ms becomes "12345". The
							// same string is used in the signature and in the timestamp parameter,
							// so the two must stay equal.
							final String localTimestamp = String.valueOf(System.currentTimeMillis() / 1000L);
							requestParams.addQueryStringParameter("payload", goodsjson.toString());
							// payload_sig is the lowercase MD5 of payload JSON + client key +
							// timestamp, in that order.
							requestParams.addQueryStringParameter("payload_sig", EncryptUtils.md5(goodsjson.toString() + WelvarenSDK.mClientKey + localTimestamp).toLowerCase());
							requestParams.addQueryStringParameter("timestamp", localTimestamp);
							sendPurchaseOrderLog(requestParams, purchase, new SendOrderLogListener() {
								@Override
								public void onSendFail(String msg) {
									Log.i("SsjjGoogle", "google wallet充值失败：msg = " + msg);
								}
								@Override
								public void onSendSuccess(Purchase purchase) {
									if (purchase != null) {
										try {
											//購買成功之后需要消耗，這樣才能開始下一次購買
											consumeAsync(purchase);
											Log.i("SsjjGoogle", "google wallet充值成功");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
					}
				}
			});
		}
	}

	/**
	 * Unlike sendPurchaseOrder, a new request object is built here from the app info, the current
	 * session and mTradeInfo. The price payload and signature are added the same way.
	 */
	private void sendPurchaseSucOrder(final Purchase purchase){
		if (null != purchase) {
			List<String> skuList = new ArrayList<>();
			skuList.add(purchase.getSku());
			querySkuDetails("inapp", skuList, new SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						for (SkuDetails skuDetails : skuDetailsList) {
							RequestParams requestParams = new RequestParams();
							JSONObject goodsjson = new JSONObject();
							try {
								goodsjson.put("original_get_money", skuDetails.getPriceAmountMicros());
								goodsjson.put("original_currency_code", skuDetails.getPriceCurrencyCode());
							} catch (Exception e) {
								e.printStackTrace();
							}
							final String localTimestamp = String.valueOf(System.currentTimeMillis() / 1000L);
							LoginManager.appInfo.fillRequestParams(requestParams);
							generateOrderParameter(requestParams,purchase);
							requestParams.addQueryStringParameter("payload", goodsjson.toString());
							// The concatenation order, JSON then client key then timestamp,
							// matches sendPurchaseOrder, so both paths produce the same signature
							// for the same inputs.
							requestParams.addQueryStringParameter("payload_sig", EncryptUtils.md5(new StringBuffer(goodsjson.toString()).append(WelvarenSDK.mClientKey).append(localTimestamp).toString()).toLowerCase());
							requestParams.addQueryStringParameter("timestamp", localTimestamp);
							sendPurchaseOrderLog(requestParams, purchase, new SendOrderLogListener() {
								@Override
								public void onSendFail(String msg) {
									Log.i("SsjjGoogle", "google wallet充值失败：msg = " + msg);
								}
								@Override
								public void onSendSuccess(Purchase purchase) {
									if (purchase != null) {
										try {
											//購買成功之后需要消耗，這樣才能開始下一次購買
											consumeAsync(purchase);
											Log.i("SsjjGoogle", "google wallet充值成功");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
					}
				}
			});
		}
	}

	/**
	 * Purchase results arrive through onPurchasesUpdated instead, so every activity result is left
	 * to other handlers by returning false.
	 */
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// 新版本的 google wallet 不处理activityResult
		return false;
	}

	/**
	 * Reports the outcome of a server report. onSendSuccess receives the purchase that was sent,
	 * which is then consumed. onSendFail receives the raw reply or the error message.
	 */
	static interface SendOrderLogListener {
		void onSendSuccess(Purchase purchase);

		void onSendFail(String msg);
	}
}
