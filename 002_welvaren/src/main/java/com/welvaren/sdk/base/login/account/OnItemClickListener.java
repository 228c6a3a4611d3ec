package com.welvaren.sdk.base.login.account;

/**
 * Callback that receives the position of the clicked item.
 */
public interface OnItemClickListener {
    void onItemClick(int i);
}
