/*
 * Plain holder handed to SsjjFNUserListener on login and on user switch.
 */
package com.lanvelor.fnsdk.core.entity;

/** The logged-in user as the FN core reports it. */
public class SsjjFNUser {
    public String name;
    public String uid;
    public String ext;
}
