/*
 * One of the two methods is called per request; HttpClient calls neither when the callback is
 * null.
 */
package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * Result of a request, delivered on the main thread.
 */
public abstract class RequestCallBack {

    public abstract void onSuccess(ResponseInfo responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
