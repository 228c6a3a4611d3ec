package com.welvaren.sdk.pay.common.google;

import com.welvaren.billing.iab.InventoryData;
import com.welvaren.billing.iab.InventoryListener;
import com.welvaren.billing.iab.InventoryResult;
import com.welvaren.billing.iab.PurchaseInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.http.RequestParams;

import java.util.List;

/**查询用户消购情况，如果有未处理的订单，就立刻到服务器验证
 */
class InventoryQueryListener implements InventoryListener {

	final GooglePay owner;

	InventoryQueryListener(GooglePay owner) {
		this.owner = owner;
	}

	@Override
	public void onInventoryQueried(InventoryResult result, InventoryData inventory) {
		
		DebugLog.logInfo("SsjjGoogle","Query inventory finished.");

		/* 检查每个purchase订单，看有没未处理订单，如果有就直接到服务器验证*/

		if (result.isFailure()) {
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
						LoginManager.appInfo.addCommonParams(params);
						String developerPayload = purchase.getDeveloperPayload();
						params.addParam("orderId", purchase.getOrderId());
						params.addParam("productId", purchase.getProductId());
						params.addParam("originalData", purchase.getOriginalData());
						params.addParam("signature", purchase.getSignature());
						// Saved under its developer payload before verifying, so the finish
						// listener can look the request up again.
						owner.savePendingPayload(developerPayload, params);
						
						// The null second argument and the shared finish listener mark this as a
						// retry, not a fresh purchase flow.
						owner.purchaseListener.verifyPurchase(owner.context, null, params,purchase, owner.finishListener);
						DebugLog.logInfo("SsjjGoogle","发现有上次提交失败的订单：" + orderID);
					}
				}
			}
		}
	}

}
