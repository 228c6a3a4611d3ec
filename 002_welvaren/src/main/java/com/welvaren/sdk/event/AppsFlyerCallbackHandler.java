/*
 * Receives callbacks from the 4.x AppsFlyer conversion listener through a java.lang.reflect.Proxy,
 * so it picks the work by method name rather than by implementing the interface. Conversion data
 * is logged and its af_siteid value is stored on the shared DeviceInfo, and the other callbacks
 * are only logged.
 */
package com.welvaren.sdk.event;

import android.content.Context;
import android.util.Log;

import com.welvaren.sdk.base.account.DeviceInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * appsflyer Handler
 */
public class AppsFlyerCallbackHandler implements InvocationHandler {

	/**
	 * Used only to reach the DeviceInfo singleton when conversion data arrives.
	 */
	private Context context;

	public AppsFlyerCallbackHandler(Context context) {
		this.context = context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {

		// InstallAttribution
		if ("onInstallConversionDataLoaded".equals(method.getName())) {
			try {
				// The catch below swallows any exception from this unchecked cast or from reading
				// args.
				Map<String, String> conversionData = (Map<String, String>) args[0];
				if (conversionData != null) {
					Log.i("appsFlyer", "conversionData:"
							+ conversionData.toString());
					// Map.get returns null when af_siteid is absent, so a missing key overwrites
					// any earlier site id with null.
					DeviceInfo.getInstance(context).afSiteId = conversionData
							.get("af_siteid");
				}
			} catch (Exception e1) {

			}
		}

		if ("onConversionDataFail".equals(method.getName())) {
			// A null or non-String argument fails this check and nothing is logged.
			if (args[0] instanceof String) {
				Log.i("appsFlyer", "error getting conversion data: "
						+ args[0]);
			}
		}

		if ("onAppOpenAttribution".equals(method.getName())) {
			try {
				Map<String, String> stringStringMap = (Map<String, String>) args[0];
				for (String attrName : stringStringMap.keySet()) {
					Log.i("appsFlyer",
							"attribute: " + attrName + " = "
									+ stringStringMap.get(attrName));
				}
			} catch (Exception e) {
			}

		}

		if ("onAttributionFailure".equals(method.getName())) {
			if (args[0] instanceof String) {
				Log.i("appsFlyer", "error onAttributionFailure : "
						+ args[0]);
			}
		}

		// Returns null for every call, including names not matched above.
		return null;
	}

}
