/*
 * Names the file and keys under which UserDao's database name and directory are kept, beside the
 * other stores.
 */
package com.welvaren.sdk.base.account;

/**
 * Where UserDao keeps its database.
 */
class UserPathStore extends DbPathStore {
    @Override
    protected String prefsName() {
        return "welvaren_db_path";
    }

    @Override
    protected String nameKey() {
        return "user_db_name";
    }

    @Override
    protected String pathKey() {
        return "user_db_path";
    }
}
