/*
 * Feeds the account view's list with binding rows. Each row has an icon, a title and an action
 * image. getCount works out the row count from the two login flags until getView has filled
 * AccountView's shared static lists; after that it returns the size of those lists. getView
 * rebuilds the three parallel lists on every call in a fixed order: a first row, one row for each
 * enabled flag, then a last row. It then binds the entry at the requested position to a recycled
 * BindingRowHolder.
 */
package com.welvaren.sdk.base.login.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.UiHelper;

import java.util.ArrayList;

class BindingAdapter extends BaseAdapter {
    final AccountView owner;

    BindingAdapter(AccountView accountView) {
        this.owner = accountView;
    }

    @Override
    public int getCount() {
        // Two rows always appear and each enabled flag adds one. With both flags on the size goes
        // 2, then 3, then 4, which matches the rows getView builds.
        int size = 2;
        if (LoginManager.googleLoginEnabled) {
            size = 3;
        }
        if (LoginManager.facebookLoginEnabled) {
            size++;
        }
        // Once getView has run, the lists it built decide the count. While the flags are unchanged
        // this gives the same number.
        if (AccountView.iconNames != null) {
            return AccountView.iconNames.size();
        }
        return size;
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
        BindingRowHolder bindingRowHolder;
        // A new row keeps its holder in the view's tag, so a recycled convertView reuses its child
        // views instead of building them again.
        if (convertView == null) {
            bindingRowHolder = new BindingRowHolder(this.owner, this.owner.accountList.getContext());
            convertView = bindingRowHolder.layout;
            convertView.setTag(bindingRowHolder);
        } else {
            bindingRowHolder = (BindingRowHolder) convertView.getTag();
        }
        AccountView.iconNames = new ArrayList();
        AccountView.buttonImages = new ArrayList();
        AccountView.titles = new ArrayList();
        AccountView.iconNames.add("4399_binding.png");
        AccountView.titles.add("Bind 4399");
        AccountView.buttonImages.add("icon_go_bing.png");
        if (LoginManager.facebookLoginEnabled) {
            AccountView.iconNames.add("facebook_binding.png");
            AccountView.titles.add("Bind FB");
            AccountView.buttonImages.add("icon_go_web_bind.png");
        }
        if (LoginManager.googleLoginEnabled) {
            AccountView.iconNames.add("google_binding.png");
            AccountView.titles.add("Bind GP");
            AccountView.buttonImages.add("icon_go_web_bind.png");
        }
        AccountView.iconNames.add("apple_binding.png");
        AccountView.titles.add("Bind Apple");
        AccountView.buttonImages.add("icon_go_web_bind.png");
        // One index picks the matching entry from all three lists. A position past their end
        // leaves the row's old content in place.
        if (!(AccountView.iconNames == null || position >= AccountView.iconNames.size())) {
            String iconName = (String) AccountView.iconNames.get(position);
            String buttonImage = (String) AccountView.buttonImages.get(position);
            String title = (String) AccountView.titles.get(position);
            bindingRowHolder.titleView.setText(title);
            // This tag replaces the holder that the constructor stored on the icon view.
            bindingRowHolder.iconView.setTag(iconName);
            bindingRowHolder.iconView.setImageDrawable(UiHelper.loadDrawable(iconName));
            bindingRowHolder.actionButton.setImageDrawable(UiHelper.loadDrawable(buttonImage));
        }
        return convertView;
    }
}
