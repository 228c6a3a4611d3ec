/*
 * Starts an Easy2Pay purchase in two steps: easy2Pay builds the payment client and shows a
 * non-cancelable progress dialog, then getPtxid asks the game server for a transaction id and, on
 * success, passes it to the client's purchase call. All state lives in one shared instance, so
 * each new payment overwrites the context, trade info, client and dialog of the one before. init
 * should be called first, because getPtxid sends the client id that init stores. Purchase outcomes
 * reach the caller through the listener wrapped in SsjjEasy2PayListener.
 */
package com.welvaren.sdk.pay.specialway;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.android.easy2pay.Easy2Pay;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.common.SsjjEasy2PayListener;
import com.welvaren.sdk.pay.config.PayConfig;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

/**
 * EasyPay支付方式
 */
public class SsjjThaiSsjjEasy2Pay {
	  Context mContext;
	  Easy2Pay easy2PayClient;
	  ProgressDialog progressDialog;
	  private String mClientId;
	  private String mClientKey;
	  WelvarenTradeInfo welvarenInfo;
	  /**
	   * Created with the instance, so it posts to the looper of whichever thread first calls
	   * getInstance.
	   */
	  Handler handler = new Handler();
	  String ptxid;
	 private static SsjjThaiSsjjEasy2Pay mEasy2Pay;

	public static SsjjThaiSsjjEasy2Pay getInstance() {
		if (mEasy2Pay == null) {
			mEasy2Pay = new SsjjThaiSsjjEasy2Pay();
		}
		return mEasy2Pay;
	}
	
	/**
	 * <p>发起Easy2Pay支付</p>
	 */
	public void easy2Pay(Context context,final WelvarenTradeInfo welvarenInfo, final SsjjPurchaseCallBackListener listener) {
		this.mContext = context;
		this.welvarenInfo = welvarenInfo;
		String easy2payMerchantId = PayConfig.merchantId;
		String key = PayConfig.secretKey;
		// Payment stops with an alert when either configured credential is empty; no dialog is
		// shown and no request is sent.
		if ("".equals(easy2payMerchantId) || "".equals(key)) {
			AppMetaData.showAlert(context, "警告提示", "没有获取到所需的充值信息，请联系技术支持");
			return;
		}
		progressDialog = android.app.ProgressDialog.show(context,
				LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."),
				true, false);
		
	      easy2PayClient = new Easy2Pay(context, easy2payMerchantId, key, 60, true, Easy2Pay.Language.TH);
	      
	      SsjjEasy2PayListener easy2PayListener = new SsjjEasy2PayListener(null, context, listener);
	      easy2PayClient.setEasy2PayListener(easy2PayListener);
	      
	      // Must come after the fields above are set, since the request reads welvarenInfo and the
	      // response callback uses easy2PayClient and progressDialog.
	      getPtxid();
	}

	/**
	 * 从服务器取ptxid
	 */
	public void getPtxid() {
		String url = ApiConfig.getBaseUrl() + "pay/easy2pay/get_order_info";
		RequestParams params = new RequestParams();
		LoginManager.appInfo.fillRequestParams(params);
		// The query carries the current user's access token, the stored client id, and the trade's
		// server, amount and callback info.
		params.addQueryStringParameter("oauth_token",LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("client_id", mClientId);
		params.addQueryStringParameter("server_id", welvarenInfo.serverId);
		params.addQueryStringParameter("get_money", welvarenInfo.money);
		params.addQueryStringParameter("callback_info", welvarenInfo.callbackInfo);
		
		HttpClient httpClient = new HttpClient();
		
		RequestCallBack getorderCallback = new RequestCallBack(){

			@Override
			public void onFailure(HttpException e, String error) {
				
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ResponseInfo httpResponse) {
				
				String json = (String) httpResponse.result;
				try {
					 
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					JSONObject jsonObject = new JSONObject(json);
					// The dialog is already dismissed at this point; a response lacking either
					// "content" or "code" is ignored with no message to the user.
					if (jsonObject.has("content") && jsonObject.has("code")) {
					String code = jsonObject.getString("code");
					// Only code "0" counts as success; content is then the transaction id, sent to
					// the client with the user's suid and the trade amount.
					if ("0".equals(code)) {
						ptxid = jsonObject.getString("content");
						if (ptxid != null) {
							easy2PayClient.purchase(ptxid, LoginManager.getInstance().getCurrentUser().suid, welvarenInfo.money);
						}

						

					}else {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								Toast.makeText(mContext, "服务器生成订单失败，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						});
						
					}
					}
				} catch (Exception e) {
					
					// A malformed JSON body or any exception thrown by purchase ends here; it is
					// reported and the dialog closed.
					e.printStackTrace();
					com.welvaren.sdk.ErrorReporter.report(e);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
				
			}
			
		};
		httpClient.send(HttpMethod.GET, url, params, getorderCallback);
	}

	public void init(String clientId,String clientKey) {
		mClientId = clientId;
		mClientKey= clientKey;
		
	}

}
