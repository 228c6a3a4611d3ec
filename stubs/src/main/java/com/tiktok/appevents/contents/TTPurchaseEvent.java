// Stand-in for the TikTok Business SDK (com.tiktok), an AAR not on Maven Central.
package com.tiktok.appevents.contents;

import org.json.JSONObject;

public class TTPurchaseEvent extends TTContentsEvent {
    TTPurchaseEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static TTContentsEvent.Builder newBuilder() {
        return new TTContentsEvent.Builder("Purchase") {
            @Override
            public TTContentsEvent build() {
                return new TTPurchaseEvent(eventName, properties);
            }
        };
    }
}
