/*
 * Collects request values in three lists kept in insertion order. Query pairs are URL-encoded when
 * added, body pairs are stored raw and encoded when a string is built, and headers stay raw.
 * HttpClient reads the query with or without the body, the body string for POST, and the header
 * list. Duplicates are kept, except through setHeader.
 */
package com.welvaren.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Query, body and header values of a request. Body values go in a form body on POST and into the
 * query on GET.
 */
public class RequestParams {

    /** Query pairs already encoded as "k=v". */
    private final List<String> query = new ArrayList<String>();
    /**
     * Body pairs keep null values; encode turns a null into an empty string, so ("a", null)
     * becomes "a=".
     */
    private final List<String[]> body = new ArrayList<String[]>();
    private final List<String[]> headers = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        // Uses URLEncoder form encoding, so a space becomes +: "a b" gives "a+b".
        query.add(encode(name) + "=" + encode(value));
    }

    /** A query value used as given (ids only). */
    public void addRawParam(String name, String value) {
        // Only the name is encoded; a value containing & or = splits the pair when the query is
        // parsed.
        query.add(encode(name) + "=" + (value == null ? "" : value));
    }

    public void addBodyParameter(String name, String value) {
        body.add(new String[]{name, value});
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void setHeader(String name, String value) {
        // Walks backwards so that removals do not shift the indices still to visit; names are
        // compared ignoring case.
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i)[0].equalsIgnoreCase(name)) {
                headers.remove(i);
            }
        }
        addHeader(name, value);
    }

    public List<String[]> getHeaders() {
        // The live list, not a copy: changes made through it change the request.
        return headers;
    }

    /** The query part: query pairs, then the body pairs unless they go in a body. */
    public String getQueryString(boolean withBody) {
        StringBuilder sb = new StringBuilder();
        for (String pair : query) {
            append(sb, pair);
        }
        if (withBody) {
            append(sb, getBodyString());
        }
        return sb.toString();
    }

    public String getBodyString() {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : body) {
            append(sb, encode(pair[0]) + "=" + encode(pair[1]));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getQueryString(true);
    }

    private static void append(StringBuilder sb, String part) {
        // Empty parts are skipped, so an empty body adds no stray &.
        if (part.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(part);
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
