/*
 * Runs a purchase through the imported Easy2Pay class in two steps. init stores the client and
 * merchant credentials. easy2Pay then checks that merchant id and secret are set, shows a progress
 * dialog, builds the payment object with a listener that wraps the caller's listener, and calls
 * getPtxid. getPtxid asks the server for an order id and, when the reply has code "0", starts the
 * purchase with that id, the user's suid and the trade money.
 */
package com.welvaren.sdk.pay.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import org.json.JSONObject;

import com.android.easy2pay.Easy2Pay;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * 描述：泰国easy2pay充值帮助类
 *
 */
public class SsjjXinmaThaiSsjjEasy2Pay {
	
	private String mClientId;
	private String mClientKey;

	//商家id
	private String mMerchantId = "";
	
	private String mSecret = "";
	
	Context mContext;
	//包含服务器id，区分充值角色
    WelvarenTradeInfo welvarenInfo;
	//支付用的，相当于支付订单
	String ptxid;
	Easy2Pay e2p;
	
	private static SsjjXinmaThaiSsjjEasy2Pay mEasy2Pay;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
	 * that thread must have a looper.
	 */
	Handler handler = new Handler();
	
	ProgressDialog progressDialog;
    
    public static SsjjXinmaThaiSsjjEasy2Pay getInstance(){
    	if(mEasy2Pay == null){
    		mEasy2Pay = new SsjjXinmaThaiSsjjEasy2Pay();
    	} 
    	
    	return mEasy2Pay;
    }
    
    public void easy2Pay(Context context ,WelvarenTradeInfo welvarenInfo,SsjjPurchaseCallBackListener listener){
    	this.mContext = context;
    	this.welvarenInfo = welvarenInfo;
    	// Missing credentials show an alert and return before any dialog, request or listener
    	// setup.
    	if("".equals(mMerchantId) || "".equals(mSecret)){
			AppMetaData.showAlert(context, "警告提示", "没有获取到所需的充值信息，请联系技术支持");
    		return;
    	}
		
		progressDialog = ProgressDialog.show(this.mContext, LocalizedStrings.get("请稍后"),
				LocalizedStrings.get("发送订单中..."), true, false);
		
		// A new payment object is built on every call and replaces e2p, so the response callback
		// always purchases through the latest one.
		e2p = new Easy2Pay(context, mMerchantId, 
    			mSecret, 
                60, true, Easy2Pay.Language.TH);
    	
    	SsjjEasy2PayListener newListener = new SsjjEasy2PayListener(this,
    			context, listener);
    	e2p.setEasy2PayListener(newListener);
        
        // getPtxid reads mContext and welvarenInfo set above. Called on its own, it uses the
        // previous payment's values.
        getPtxid();
    }

	/** 
	 * PTXID is getted from the server side
	 */
    public void getPtxid(){
    	String url = ApiConfig.getBaseUrl() + "pay/easy2pay/get_order_info";
		RequestParams params = new RequestParams();
		LoginManager.appInfo.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		// mClientId stays null until init is called.
		params.addQueryStringParameter("client_id", mClientId);
		// 游戏服务器ID
		params.addQueryStringParameter("server_id", welvarenInfo.serverId);
		params.addQueryStringParameter("get_money", welvarenInfo.money);
		params.addQueryStringParameter("callback_info", welvarenInfo.callbackInfo);
		
		// Only client type "6" adds the currency code and the language cookie.
		if("6".equals(DeviceInfo.getInstance(mContext).clientType)) {
        	params.addQueryStringParameter("currency_code", "THB");
            params.addHeader("Cookie", LanguageUtils.getSpecLangParam(mContext));
        }
		
		HttpClient httpClient = new HttpClient();
		httpClient.send(HttpMethod.GET, url, params, 
				new com.welvaren.xutils.http.callback.RequestCallBack() {
					
					@Override
					public void onSuccess(ResponseInfo response) {
						String result = (String)response.result;
						try {
							// The dialog is dismissed before parsing, so it closes on every reply,
							// including malformed ones.
							if (progressDialog!=null) {
								progressDialog.dismiss();
							}
							JSONObject jsonObject = new JSONObject(result);
							// A reply missing either key does nothing further: no purchase and no
							// alert.
							if(jsonObject.has("content") && jsonObject.has("code")){
								if("0".equals(jsonObject.getString("code"))){
									ptxid = jsonObject.getString("content");
									if(ptxid != null){
										e2p.purchase(ptxid,
												LoginManager.getInstance().getCurrentUser().suid,
												welvarenInfo.money);
									}
								} else {
									// The alert is posted through the instance Handler, so it runs
									// on that handler's thread.
									handler.post(new Runnable() {
										
										@Override
										public void run() {
												AppMetaData.showAlert(mContext,
														"警告提示",
														LocalizedStrings.get("充值费用内购不支持或不可用"));
										}
									});
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception, including one thrown by the purchase call, is passed
							// to ErrorReporter and closes the dialog.
							ErrorReporter.report(e);
							if (progressDialog!=null) {
								progressDialog.dismiss();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException e, String message) {
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
					}
				});
    }
    
    /**
     * 初始化相关数据
     * @param clientId
     * @param clientKey
     * @param merchantId
     * @param secret
     */
    public void init(String clientId, String clientKey, String merchantId,
			String secret) {
    	this.mClientId = clientId;
    	this.mClientKey = clientKey;
    	this.mMerchantId = merchantId;
    	this.mSecret = secret;
	}
}
