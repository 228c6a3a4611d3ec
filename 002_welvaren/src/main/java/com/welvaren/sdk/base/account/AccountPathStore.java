/*
 * Names the preference file and the keys under which the AccountDao database's file name and
 * directory are kept.
 */
package com.welvaren.sdk.base.account;

/**
 * Where AccountDao keeps its database.
 */
class AccountPathStore extends DbPathStore {
    @Override
    protected String prefsName() {
        return "welvaren_db_path";
    }

    @Override
    protected String nameKey() {
        return "account_db_name";
    }

    @Override
    protected String pathKey() {
        return "account_db_path";
    }
}
