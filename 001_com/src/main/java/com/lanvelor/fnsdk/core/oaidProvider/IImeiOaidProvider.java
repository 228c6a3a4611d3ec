/*
 * init and isVali report through booleans, while getImeiOaid answers through IImeiOaidCallback
 * rather than a return value.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;

/**
 * Reads the device's OAID through one version of the MSA (miit mdid) SDK.
 */
public interface IImeiOaidProvider {
    void getImeiOaid(Activity activity, IImeiOaidCallback callback);

    boolean init(Context context);

    boolean isVali();
}
