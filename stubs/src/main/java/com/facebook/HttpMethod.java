// Stand-in for the Facebook SDK's HttpMethod (Graph request verb).
package com.facebook;

/**
 * Only GET exists here; the SDK also has POST and DELETE.
 */
public enum HttpMethod {
    GET
}
