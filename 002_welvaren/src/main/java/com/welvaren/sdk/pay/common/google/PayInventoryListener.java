/*
 * Turns a billing inventory answer into server verification requests, one for each owned purchase.
 * Each request carries the app's common parameters, the purchase's order id, product id, original
 * data and signature, and the fields the GooglePay owner reads from the developer payload. It then
 * goes to the owner's helper with the owner's context and purchase callback.
 */
package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.util.InventoryData;
import com.welvaren.billing.util.InventoryQueryListener;
import com.welvaren.billing.util.InventoryResult;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.http.RequestParams;

import java.util.List;

/**查询用户消购情况，如果有未处理的订单，就立刻到服务器验证
 */
class PayInventoryListener implements InventoryQueryListener {

	/**
	 * Supplies the helper, context, callback and payload parsing, all read when the query answers,
	 * so their values at that moment are used.
	 */
	final GooglePay owner;

	PayInventoryListener(GooglePay owner) {
		this.owner = owner;
	}

	@Override
	public void onInventoryQueried(InventoryResult result, InventoryData inventory) {
		
		DebugLog.logInfo("SsjjGoogle","Query inventory finished.");

		/* 检查每个purchase订单，看有没未处理订单，如果有就直接到服务器验证*/

		if (result.isFailure()) {
			// A failed query sends nothing, so purchases held by the store wait for a later
			// successful query.
			return;
		} else {
			DebugLog.logInfo("SsjjGoogle","Query inventory was successful.");
			// Every purchase still held by the store is re-sent for verification, so one left
			// unconsumed is verified again on each query.
			List<PurchaseInfo> list = inventory.getAllPurchases();
			if (list != null && list.size() > 0) {
				for (PurchaseInfo purchase : list) {
					if (purchase != null) {
						final String orderID = purchase.getOrderId();
						RequestParams params = new RequestParams();
						// The common parameters are added first, so the purchase fields follow
						// them in the query string.
						LoginManager.appInfo.fillRequestParams(params);
						String developerPayload = purchase.getDeveloperPayload();
						params.addQueryStringParameter("orderId", purchase.getOrderId());
						params.addQueryStringParameter("productId", purchase.getProductId());
						params.addQueryStringParameter("originalData", purchase.getOriginalData());
						params.addQueryStringParameter("signature", purchase.getSignature());
						// The developer payload carries the callback info, token, uid and server
						// of the original order.
						owner.addPayloadParams(developerPayload, params);
						
						// The null second argument marks this as a resend, not a fresh purchase
						// flow.
						owner.helper.sendOrderLog(owner.context, null, params, purchase, owner.purchaseCallback);
						DebugLog.logInfo("SsjjGoogle","发现有上次提交失败的订单：" + orderID);
					}
				}
			}
		}
	}

}
