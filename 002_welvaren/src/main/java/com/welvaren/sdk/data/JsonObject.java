package com.welvaren.sdk.data;

/** The header a JsonBytes keeps; nothing reads it. */
public class JsonObject {
}
