package com.welvaren.sdk.base.login.account;

/**
 * Callback that receives the action code of the clicked item.
 */
public interface OnItemClickListener {
    void onItemClick(int action);
}
