/*
 * Names the file and the keys under which AccountDataHelper's database name and directory are
 * kept, beside the other stores.
 */
package com.welvaren.sdk.base.account;

/**
 * Where AccountDataHelper keeps its database.
 */
class DefaultDbProvider extends DbPathStore {
    @Override
    protected String prefsName() {
        return "welvaren_db_path";
    }

    @Override
    protected String nameKey() {
        return "account_data_db_name";
    }

    @Override
    protected String pathKey() {
        return "account_data_db_path";
    }
}
