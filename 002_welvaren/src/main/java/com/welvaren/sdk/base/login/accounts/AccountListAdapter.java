/*
 * Feeds the panel's saved login history into the dropdown list, reusing row views through the
 * AccountItemHolder kept in each view's tag.
 */
package com.welvaren.sdk.base.login.accounts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.base.account.LoginInfo;

class AccountListAdapter extends BaseAdapter {
    final LoginPanel panel;

    AccountListAdapter(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public int getCount() {
        // With no history loaded the list still shows 8 rows; getView binds no account to them, so
        // they keep placeholder text and a null account.
        return this.panel.history == null ? 8 : this.panel.history.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemHolder holder;
        if (convertView == null) {
            holder = new AccountItemHolder(this.panel, this.panel.historyList.getContext());
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (AccountItemHolder) convertView.getTag();
        }
        // Reset first so a recycled row never keeps a previous account when its position has none
        // to bind.
        holder.account = null;
        if (!(this.panel.history == null || position >= this.panel.history.size())) {
            LoginInfo info = this.panel.history.get(position);
            holder.nameView.setText(info.username);
            holder.account = info;
        }
        return convertView;
    }
}
