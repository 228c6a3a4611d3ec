package com.welvaren.sdk.json;

/**
 * A plist document; its value is the root element.
 */
public class Node {
    private JsonValue value;

    public JsonValue getValue() {
        return value;
    }

    public void setValue(JsonValue value) {
        this.value = value;
    }
}
