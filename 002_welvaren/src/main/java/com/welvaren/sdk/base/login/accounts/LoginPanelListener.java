/*
 * The calls between the account login panel and its controller. Most of them pass the panel, so
 * the controller knows which panel is asking.
 */
package com.welvaren.sdk.base.login.accounts;

import com.welvaren.sdk.base.account.LoginInfo;

import java.util.ArrayList;

/**
 * Callbacks the login panel uses to fetch and edit saved accounts and report user actions.
 */
public interface LoginPanelListener {
    /**
     * A raw list: the interface does not fix the element type, so callers cast what they take out.
     */
    ArrayList getAccounts(LoginPanel loginPanel);
    /**
     * The account to drop is passed whole, not by index as in selectAccount.
     */
    void removeAccount(LoginPanel loginPanel, LoginInfo loginInfo);
    void changeTab(LoginPanel loginPanel, int tab);
    void onLoginTabLongPress();
    void onLoginSelected();
    void onRegisterSelected();
    void refresh();
    void onAccountAction(LoginPanel loginPanel, int action);
    void onAccountLongPress();
    void onPasswordLongPress();
    void onTryClick(LoginPanel loginPanel);
    void selectAccount(LoginPanel loginPanel, int i);
    void submitAccountForm(LoginPanel loginPanel, int type, String userName, String password);
    void changeMode(LoginPanel loginPanel, int i);
    void onBack();
}
