/*
 * Parses a response body once into a code and a content string. The content may itself hold JSON,
 * which contentJson parses on demand.
 */
package com.welvaren.sdk.base.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login server's envelope {"code":int,"content":String}; a body that is not JSON is a message.
 */
final class ServerReply {
    int code = -1;
    String content = "";

    static ServerReply parse(String body) {
        ServerReply reply = new ServerReply();
        // A null body becomes "", which JSONObject rejects, giving code -1 and empty content. A
        // plain-text body such as "Server busy" stays as content with code -1.
        reply.content = body == null ? "" : body;
        try {
            JSONObject json = new JSONObject(reply.content);
            reply.code = json.has("code") ? json.getInt("code") : -1;
            // Missing keys give -1 and "".
            reply.content = json.has("content") ? json.getString("content") : "";
        } catch (JSONException e) {
            reply.code = -1;
        }
        return reply;
    }

    JSONObject contentJson() {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            // null when content is not a JSON object, for example a plain message.
            return null;
        }
    }
}
