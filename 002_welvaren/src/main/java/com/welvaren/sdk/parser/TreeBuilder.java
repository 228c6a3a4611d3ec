package com.welvaren.sdk.parser;

import com.welvaren.sdk.json.JsonArray;
import com.welvaren.sdk.json.JsonType;
import com.welvaren.sdk.json.JsonValue;
import com.welvaren.sdk.json.MappingNode;
import com.welvaren.sdk.json.Node;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * SAX handler that builds the value tree of an XML plist.
 */
public class TreeBuilder extends DefaultHandler {
    private Node root;
    private final Deque<JsonValue> containers = new ArrayDeque<JsonValue>();
    /** The key each open container was opened under ("" at the top or inside an array). */
    private final Deque<String> containerKeys = new ArrayDeque<String>();
    private final StringBuilder text = new StringBuilder();
    private String key = "";

    public Node getRoot() {
        return root;
    }

    @Override
    public void startDocument() {
        root = null;
        containers.clear();
        containerKeys.clear();
        key = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = name(localName, qName);
        text.setLength(0);
        if ("plist".equals(name)) {
            root = new Node();
        } else if ("dict".equals(name) || "array".equals(name)) {
            containerKeys.push(key);
            containers.push("dict".equals(name) ? new MappingNode() : new JsonArray());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        if ("key".equals(name)) {
            key = text.toString();
        } else if ("dict".equals(name) || "array".equals(name)) {
            JsonValue done = containers.pop();
            key = containerKeys.pop();
            attach(done);
        } else if ("string".equals(name)) {
            attach(new JsonValue(JsonType.STRING, text.toString()));
        } else if ("integer".equals(name)) {
            attach(new JsonValue(JsonType.INTEGER, text.toString().trim()));
        } else if ("real".equals(name)) {
            attach(new JsonValue(JsonType.REAL, text.toString().trim()));
        } else if ("date".equals(name)) {
            attach(new JsonValue(JsonType.DATE, text.toString().trim()));
        } else if ("data".equals(name)) {
            attach(new JsonValue(JsonType.DATA, text.toString().replaceAll("\\s", "")));
        } else if ("true".equals(name)) {
            attach(new JsonValue(JsonType.TRUE, "true"));
        } else if ("false".equals(name)) {
            attach(new JsonValue(JsonType.FALSE, "false"));
        }
        text.setLength(0);
    }

    private void attach(JsonValue value) {
        JsonValue parent = containers.peek();
        if (parent instanceof MappingNode) {
            ((MappingNode) parent).put(key, value);
        } else if (parent instanceof JsonArray) {
            ((JsonArray) parent).addItem(value);
        } else if (root != null) {
            root.setValue(value);
        }
    }

    private static String name(String localName, String qName) {
        return localName == null || localName.length() == 0 ? qName : localName;
    }
}
