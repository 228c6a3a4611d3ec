/*
 * Routes events to a TikTokEventImpl that is created on the first logEvent call and then kept in
 * the shared instance for every later call.
 */
package com.welvaren.third.tiktok;

import android.content.Context;

import com.welvaren.third.base.EventParams;
import com.welvaren.third.base.interfaces.IEvent;
import com.welvaren.third.tiktok.core.TikTokEventImpl;

/**
 * Holds the TikTok event implementation, created and initialised on first use when the TikTok
 * library is present.
 */
public class TikTokEntry {
    private static final TikTokEntry instance = new TikTokEntry();
    private IEvent event;

    public static TikTokEntry getInstance() {
        return instance;
    }

    public void logEvent(Context context, String eventName, EventParams params) {
        if (event == null) {
            IEvent impl = new TikTokEventImpl();
            // When either hasLib or init fails, nothing is cached, so the next logEvent builds and
            // tries a fresh implementation. The params of that first call are the ones init
            // receives.
            if (!impl.hasLib() || !impl.init(context, params, null)) {
                return;
            }
            event = impl;
        }
        event.logEvent(context, eventName, params);
    }
}
