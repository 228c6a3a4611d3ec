package com.welvaren.third.base.interfaces;

import android.content.Context;

import com.welvaren.third.a.b;
import com.welvaren.third.b.a_2;

/**
 * One third-party event SDK (TikTok: TikTokEventImpl).
 */
public interface IEvent {
    boolean init(Context context, b params, a_2 callback);

    boolean hasLib();

    void logEvent(Context context, String eventName, b params);
}
