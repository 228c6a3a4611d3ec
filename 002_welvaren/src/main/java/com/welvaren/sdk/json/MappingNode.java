package com.welvaren.sdk.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plist dict: String keys to values, in document order.
 */
public class MappingNode extends JsonValue {
    private final Map map = new LinkedHashMap();

    public MappingNode() {
        super();
        setType(JsonType.DICT);
    }

    public Map getMap() {
        return map;
    }

    public JsonValue get(String key) {
        return (JsonValue) map.get(key);
    }

    public void put(String key, JsonValue value) {
        map.put(key, value);
    }
}
