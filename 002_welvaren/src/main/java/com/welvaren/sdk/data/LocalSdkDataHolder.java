package com.welvaren.sdk.data;

/**
 * Holds the one LocalSdkData.
 */
enum LocalSdkDataHolder {
	INSTANCE;

	private final LocalSdkData data = new LocalSdkData();

	LocalSdkData get() {
		return data;
	}
}
