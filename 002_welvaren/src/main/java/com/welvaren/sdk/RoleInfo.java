/*
 * A plain holder with one public field, null until set.
 */
package com.welvaren.sdk;

/**
 * The game role the player entered with; sent as role_id.
 */
public class RoleInfo {

    public String roleId;
}
