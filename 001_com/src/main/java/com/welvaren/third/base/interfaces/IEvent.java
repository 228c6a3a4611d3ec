/*
 * Gives each event SDK a common contract: callers check hasLib, then call init, and call logEvent
 * only after init succeeds, as TikTokEntry does.
 */
package com.welvaren.third.base.interfaces;

import android.content.Context;

import com.welvaren.third.base.EventParams;

/**
 * One third-party event SDK (TikTok: TikTokEventImpl).
 */
public interface IEvent {
    boolean init(Context context, EventParams params, EventCallback callback);

    boolean hasLib();

    void logEvent(Context context, String eventName, EventParams params);
}
