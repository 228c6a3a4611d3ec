/*
 * Adds seven attribution pairs to an outgoing request, read from the manifest each time
 * addUnionParameters runs; the single instance holds only the application context.
 */
package com.welvaren.datalog;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.AppMetaData;

/**
 * Ad-union attribution of this package: the campaign a channel package was built for, read from the
 * manifest meta-data "com.welvaren.union.<key>"; a key that is absent is sent as "". One per process
 * (the game has one client id).
 */
public class WelvarenDataLog {
	private static final String[] UNION_KEYS = {"aid", "oid", "utm_term", "utm_medium", "utm_content",
			"utm_campaign", "channel_id"};
	private static WelvarenDataLog instance;

	private final Context context;

	private WelvarenDataLog(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that racing first calls build one instance; later calls get that instance,
	 * whatever context they pass.
	 */
	public static synchronized WelvarenDataLog getInstance(Context context, String clientId) {
		if (instance == null) {
			instance = new WelvarenDataLog(context);
		}
		return instance;
	}

	public void addUnionParameters(WelvarenParameters params) {
		for (String key : UNION_KEYS) {
			String value = AppMetaData.getMetaData(context, "com.welvaren.union." + key);
			// Each call adds all seven pairs, so calling it twice on one params object gives
			// duplicate keys, which WelvarenParameters keeps.
			params.add(key, value == null ? "" : value);
		}
	}
}
