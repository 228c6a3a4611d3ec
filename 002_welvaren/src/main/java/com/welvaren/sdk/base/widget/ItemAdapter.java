/*
 * Supplies the rows of a list from the record list held by an UpdateList owner, and reads all
 * shared state through that owner: records, context, slide handler, icons and click listener. Each
 * getView call builds a new SlideView row and fills it through an ItemViewHolder. A record whose
 * type is "1" gets a row that is given the owner's slideHandler and the marked icon. Every other
 * record gets a row without the handler and the normal icon. Row clicks go back to the owner with
 * the row position as the tag.
 */
package com.welvaren.sdk.base.widget;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.account.AccountRecord;
import com.welvaren.sdk.base.ui.SlideView;
import com.welvaren.sdk.base.ui.UiHelper;

class ItemAdapter extends BaseAdapter {
	/**
	 * Source of every value the adapter reads, so the owner's fields must be set before the list
	 * asks for rows.
	 */
	final UpdateList owner;

    ItemAdapter(UpdateList updateList) {
        this.owner = updateList;
    }

    @Override
    public int getCount() {
        // The count follows owner.records directly, so a change to that list only appears after
        // the adapter is told its data changed.
        return owner.records.size();
    }

    @Override
    public Object getItem(int position) { return owner.records.get(position); }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if records are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideView slideView = (SlideView) convertView;
        AccountRecord accountRecord = owner.records.get(position);

        // The literal comes first in the comparison, so a record with a null type falls to the
        // else branch instead of throwing.
        if("1".equals(accountRecord.type)){
            slideView = new SlideView(owner, owner.context, owner.slideHandler);
        }else{
            slideView = new SlideView(owner, owner.context);
        }

        LinearLayout detail = new LinearLayout(owner.context);
        FrameLayout.LayoutParams detailParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, UiHelper.dp(48));
        detail.setGravity(Gravity.CENTER_VERTICAL);
        detail.setLayoutParams(detailParams);
        // The holder's constructor appends the icon, title and subtitle views to detail, so detail
        // must exist before this line.
        ItemViewHolder item = new ItemViewHolder(owner.context, slideView, detail);
        item.position = position;
        slideView.setContent(detail);
        slideView.setTag(item);
        // The record keeps a link to the row built most recently for it, and each later getView
        // for this position replaces that link.
        accountRecord.slideView = slideView;
        slideView.prepare();

        if("1".equals(accountRecord.type)){
            // Sizes from buildLayoutParams are overridden to a fixed 20 by 20 dp square, placed at
            // the right and centred vertically.
            LinearLayout.LayoutParams icoLayout = UiHelper.buildLayoutParams(owner.markedIcon, UiHelper.dp(28));
            icoLayout.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            icoLayout.width = UiHelper.dp(20);
            icoLayout.height = UiHelper.dp(20);
            item.icon.setLayoutParams(icoLayout);
            item.icon.setBackgroundDrawable(owner.markedIcon);
        }else{
            LinearLayout.LayoutParams icoLayout = UiHelper.buildLayoutParams(owner.normalIcon, UiHelper.dp(28));
            icoLayout.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            icoLayout.width = UiHelper.dp(20);
            icoLayout.height = UiHelper.dp(20);
            item.icon.setLayoutParams(icoLayout);
            item.icon.setBackgroundDrawable(owner.normalIcon);
        }

        ColorStateList tcsl = UiHelper.colorStateList(0xff333333, 0xffcccccc);
        item.title.setTextColor(tcsl);
        item.title.setText(accountRecord.name);
        // The raw info value is passed through the owner's static formatter before it is shown.
        item.subtitle.setText(UpdateList.formatInfo(accountRecord.info));
        // The position tag lets the owner's click handler work out which record in owner.records
        // was tapped.
        item.container.setTag(position);
        item.container.setOnClickListener(owner);
        return slideView;
    }

}
