package com.welvaren.sdk.json;

/**
 * A plist value: a scalar holds its text; a dict or array holds none.
 */
public class JsonValue {
    private JsonType type;
    private String value;

    public JsonValue() {
    }

    public JsonValue(JsonType type, String value) {
        this.type = type;
        this.value = value;
    }

    public JsonType getType() {
        return type;
    }

    protected void setType(JsonType type) {
        this.type = type;
    }

    /** The text of a scalar, or null for a dict or array. */
    public String getValue() {
        return value;
    }
}
