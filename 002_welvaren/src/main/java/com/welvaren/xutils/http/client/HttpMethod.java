/*
 * Only these two; HttpClient sends a request body only for POST.
 */
package com.welvaren.xutils.http.client;

/**
 * HTTP request methods.
 */
public enum HttpMethod {
    GET, POST
}
