// Stand-in for the TikTok Business SDK (com.tiktok), an AAR not on Maven Central.
package com.tiktok.appevents.base;

import org.json.JSONObject;

public class TTBaseEvent {
    protected final String eventName;
    protected final JSONObject properties;

    protected TTBaseEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    /** The event as sent: {event, properties, user}. */
    public String toJson(String[] identity) {
        try {
            JSONObject o = new JSONObject().put("event", eventName).put("properties", properties);
            if (identity != null) {
                o.put("user", new JSONObject().put("external_id", identity[0]).put("external_username", identity[1])
                        .put("phone_number", identity[2]).put("email", identity[3]));
            }
            return o.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public static class Builder {
        protected final String eventName;
        protected final JSONObject properties = new JSONObject();

        protected Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String key, Object value) {
            try {
                properties.put(key, value);
            } catch (Exception e) {
                // JSON refuses NaN and infinite numbers: the property is dropped
            }
            return this;
        }

        public TTBaseEvent build() {
            return new TTBaseEvent(eventName, properties);
        }
    }
}
