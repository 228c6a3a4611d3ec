/*
 * Holds the punishment state read from the limit-check response. parse fills this instance in
 * place and returns it. It returns null when the JSON is null or its code is anything but 0.
 */
package com.welvaren.sdk.base.login.limit;

import com.welvaren.utils.JsonUtils;

import org.json.JSONObject;

public class LimitInfo {

    public boolean punished = false; // 是否惩罚，true/false
    public String userId; // 用户id
    public String punishedEnd;
    public String punishedStart;
    public LimitStatus status = null; // 状态 1 警告 2 封号

    LimitInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // 错误码 0 无错误
        int code = JsonUtils.getInt(json, "code", -1);
        if (code != 0) {
            return null;
        }
        // Missing content keeps the defaults: punished false and status null. Boolean content sets
        // punished directly. Object content marks the user punished and copies its fields with
        // empty-string defaults, so an absent or unknown status becomes WARM. Any other content
        // type also keeps the defaults.
        Object content = JsonUtils.getObject(json, "content", null);
        if (content == null) {
            return this;
        }
        if (content instanceof Boolean) {
            punished = (Boolean) content;
        } else if (content instanceof JSONObject) {
            punished = true;
            JSONObject obj = (JSONObject) content;
            userId = JsonUtils.getString(obj, "user_id", "");
            punishedEnd = JsonUtils.getString(obj, "punished_end", "");
            punishedStart = JsonUtils.getString(obj, "punished_start", "");
            status = LimitStatus.fromValue(JsonUtils.getString(obj, "status", ""));
        }
        return this;
    }

}
