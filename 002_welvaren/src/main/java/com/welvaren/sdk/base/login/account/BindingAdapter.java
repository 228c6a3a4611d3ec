package com.welvaren.sdk.base.login.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.UiHelper;

import java.util.ArrayList;

/**
 * Lists the account-binding options. Row texts and images come from three parallel static lists on
 * AccountView.
 */
class BindingAdapter extends BaseAdapter {
    final AccountView owner;

    BindingAdapter(AccountView accountView) {
        this.owner = accountView;
    }

    @Override
    public int getCount() {
        // Fallback count used before the lists exist: 2 base rows plus one for each enabled flag.
        // For example, both flags set gives 4.
        int size = 2;
        if (LoginManager.googleLoginEnabled) {
            size = 3;
        }
        if (LoginManager.facebookLoginEnabled) {
            size++;
        }
        // Once getView has built the lists, their size replaces the computed count.
        if (AccountView.accounts != null) {
            return AccountView.accounts.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BindingRowHolder bindingRowHolder;
        // A recycled row is reused, and its tag is always the holder set when the row was created.
        if (convertView == null) {
            bindingRowHolder = new BindingRowHolder(this.owner, this.owner.accountList.getContext());
            convertView = bindingRowHolder.layout;
            convertView.setTag(bindingRowHolder);
        } else {
            bindingRowHolder = (BindingRowHolder) convertView.getTag();
        }
        // All three lists are rebuilt on every getView call and filled in the same order, so index
        // i names the same option in each: icon, title and button image.
        AccountView.accounts = new ArrayList();
        AccountView.guestAccounts = new ArrayList();
        AccountView.historyAccounts = new ArrayList();
        AccountView.accounts.add("4399_binding.png");
        AccountView.historyAccounts.add("Bind 4399");
        AccountView.guestAccounts.add("icon_go_bing.png");
        if (LoginManager.facebookLoginEnabled) {
            AccountView.accounts.add("facebook_binding.png");
            AccountView.historyAccounts.add("Bind FB");
            AccountView.guestAccounts.add("icon_go_web_bind.png");
        }
        if (LoginManager.googleLoginEnabled) {
            AccountView.accounts.add("google_binding.png");
            AccountView.historyAccounts.add("Bind GP");
            AccountView.guestAccounts.add("icon_go_web_bind.png");
        }
        AccountView.accounts.add("apple_binding.png");
        AccountView.historyAccounts.add("Bind Apple");
        AccountView.guestAccounts.add("icon_go_web_bind.png");
        // Skips positions past the end of the list, so a stale count leaves the row's old content
        // in place.
        if (!(AccountView.accounts == null || position >= AccountView.accounts.size())) {
            String iconName = (String) AccountView.accounts.get(position);
            String guestName = (String) AccountView.guestAccounts.get(position);
            String historyName = (String) AccountView.historyAccounts.get(position);
            bindingRowHolder.titleView.setText(historyName);
            bindingRowHolder.iconView.setTag(iconName);
            bindingRowHolder.iconView.setImageDrawable(UiHelper.loadDrawable(iconName));
            bindingRowHolder.actionButton.setImageDrawable(UiHelper.loadDrawable(guestName));
        }
        return convertView;
    }
}
