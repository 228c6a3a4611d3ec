/*
 * Holds one process-wide payment implementation and routes pay, activity-result and pending-order
 * calls to it. init must run first with a non-null context; until then pay and checkPendingOrders
 * do nothing and handleActivityResult returns false.
 */
package com.welvaren.sdk.pay.common.google;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvaren.net.WelvarenTradeInfo;

/**
 * 谷歌内购
 */
public class GooglePayManager {

	private static GooglePayManager instance = null;
	
	private AbstractGooglePay payImpl;
	
	public static GooglePayManager getInstance() {
		if (instance == null) {
			instance = new GooglePayManager();
		}
		return instance;
	}
	
	/**
	 * Picks the implementation by probing the classpath: if the BillingClient class loads, the
	 * version-3 implementation is used; otherwise GooglePay is created whether or not the older
	 * billing service class is present.
	 */
	private AbstractGooglePay createPayImpl() {
		AbstractGooglePay ssjjPay;
		try {
			Class.forName("com.android.billingclient.api.BillingClient");
			Log.i("SsjjGoogle", "Google Play Billing 3.0");
			ssjjPay = new SsjjHaiWaiGooglePayVersion3();
			
		} catch (ClassNotFoundException e1) {
			Log.i("SsjjGoogle", "" + e1.getMessage());
			try {
				Class.forName("com.android.vending.billing.IInAppBillingService");
				Log.i("SsjjGoogle","Google Play Billing 1.0");
				ssjjPay = new GooglePay();
				
			} catch (ClassNotFoundException e) {
				Log.i("SsjjGoogle", "Google Play Billing 1.0");
				ssjjPay = new GooglePay();
			}
			
		}
		
		return ssjjPay;
	}

	/**
	 * 发起一个购买请求
	 *
	 */
	public void pay(Context context, final WelvarenTradeInfo paymentParams) {
		if (payImpl != null) {
			payImpl.pay(context, paymentParams);
		}
		
	}


	/**
	 * 初始化支付
	 */
	public void init(Context context, String signature) {
		if (context != null) {
			// Each call with a non-null context replaces any earlier implementation with a fresh
			// one.
			payImpl = createPayImpl();
			payImpl.init(context, signature);
		}
		
	}
	
	
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		if (payImpl != null) {
			return payImpl.handleActivityResult(requestCode, resultCode, data);
			
		} 
		
		return false;
		
	}
	
	
	public void checkPendingOrders(Context context, String ssjjOrderID) {
		if (payImpl != null) {
			payImpl.checkOrderOfGP(context, ssjjOrderID);
			
		} 
	}
	
	
}
