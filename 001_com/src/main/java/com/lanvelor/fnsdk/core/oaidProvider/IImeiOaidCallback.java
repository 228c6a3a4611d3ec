/*
 * Result of an OAID read: the values as a string map on success, a message on failure.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import java.util.HashMap;

public interface IImeiOaidCallback {
    void onSucceed(String msg, HashMap<String, String> props);

    void onfaild(String msg);
}
