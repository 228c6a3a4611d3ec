package com.welvaren.sdk.pay.common;

import android.content.Context;
import android.widget.Toast;

import com.android.easy2pay.Easy2PayListener;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.utils.DebugLog;

/**
 * Easy2Pay 结果回调：status 200 为成功，其余为失败
 */
public class SsjjEasy2PayListener implements Easy2PayListener {
	final SsjjXinmaThaiSsjjEasy2Pay owner;
	final Context context;
	final SsjjPurchaseCallBackListener listener;

	public SsjjEasy2PayListener(SsjjXinmaThaiSsjjEasy2Pay owner, Context context,
			SsjjPurchaseCallBackListener listener) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onPurchaseResult(String ptxId, String userId, String txId, String priceId, int status, String desc) {
		DebugLog.logDebug("Easy2Pay onPurchaseResult: ptxId=" + ptxId + ",status=" + status + ",desc=" + desc);
		if (listener == null) {
			return;
		}
		if (status == 200) {
			listener.onPurchaseSuccess();
		} else {
			listener.onPurchaseFailure();
		}
	}

	@Override
	public void onError(String ptxId, String userId, String txId, int code, String desc) {
		DebugLog.logError("Easy2Pay onError: ptxId=" + ptxId + ",code=" + code + ",desc=" + desc);
		Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onPurchaseFailure();
		}
	}

	@Override
	public void onEvent(String ptxId, String userId, String txId, int code, String desc) {
		DebugLog.logDebug("Easy2Pay onEvent: ptxId=" + ptxId + ",code=" + code + ",desc=" + desc);
	}
}
