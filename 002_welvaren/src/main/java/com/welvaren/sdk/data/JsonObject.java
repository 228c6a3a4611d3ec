package com.welvaren.sdk.data;

/** Text holder for a plist value's header. */
public class JsonObject {
    private final StringBuilder builder = new StringBuilder();

    @Override
    public String toString() {
        return builder.toString();
    }
}
