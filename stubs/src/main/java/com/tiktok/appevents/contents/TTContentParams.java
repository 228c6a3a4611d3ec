// Stand-in for the TikTok Business SDK (com.tiktok), an AAR not on Maven Central.
package com.tiktok.appevents.contents;

import org.json.JSONObject;

public class TTContentParams {
    final JSONObject json;

    private TTContentParams(JSONObject json) {
        this.json = json;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder setContentCategory(String category) {
            return set("content_category", category);
        }

        public Builder setPrice(float price) {
            return set("price", (double) price);
        }

        public Builder setQuantity(int quantity) {
            return set("quantity", quantity);
        }

        private Builder set(String k, Object v) {
            try {
                json.put(k, v);
            } catch (Exception e) {
                // a NaN price is dropped
            }
            return this;
        }

        public TTContentParams build() {
            return new TTContentParams(json);
        }
    }
}
