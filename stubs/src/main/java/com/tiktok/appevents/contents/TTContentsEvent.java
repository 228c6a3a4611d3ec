// Stand-in for the TikTok Business SDK (com.tiktok), an AAR not on Maven Central.
// An event with currency, value and contents.
package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTContentsEvent extends TTBaseEvent {
    protected TTContentsEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static class Builder extends TTBaseEvent.Builder {
        protected Builder(String eventName) {
            super(eventName);
        }

        public Builder setCurrency(TTContentsEventConstants.Currency currency) {
            addProperty("currency", currency.name());
            return this;
        }

        public Builder setValue(double value) {
            addProperty("value", value);
            return this;
        }

        public Builder setContents(TTContentParams... contents) {
            JSONArray arr = new JSONArray();
            for (TTContentParams c : contents) arr.put(c.json);
            addProperty("contents", arr);
            return this;
        }

        public Builder setContentType(String type) {
            addProperty("content_type", type);
            return this;
        }

        @Override
        public TTContentsEvent build() {
            return new TTContentsEvent(eventName, properties);
        }
    }
}
