/*
 * Builds the views of one list row and keeps references to them, so the adapter can fill them in
 * afterwards. The icon, wrapped in a padded layout, then the title, then the subtitle are appended
 * in that order to the given detail layout. The container is the SlideView's own container, not a
 * new view.
 */
package com.welvaren.sdk.base.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.SlideView;
import com.welvaren.sdk.base.ui.UiHelper;

class ItemViewHolder {
    public ViewGroup container;
    public ImageView icon;
    public int position;
    public TextView subtitle;
    public TextView title;

    ItemViewHolder(Context context, SlideView slideView, LinearLayout detail) {
        // Clicks are attached later to this container, taken from the SlideView, rather than to
        // detail.
        container = slideView.getContainer();
        icon = new ImageView(context);
        LinearLayout icoView = new LinearLayout(context);
        icoView.setPadding(UiHelper.dp(20), 0, 0, 0);
        icoView.addView(icon);
        detail.addView(icoView);

        this.title = new TextView(context);
        // Sizes are in pixels from UiHelper.dp, so text scales the same way as the layout sizes.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
        title.setTextColor(0xff333333);
        title.setPadding(UiHelper.dp(20), 0, 0, 0);
        detail.addView(title);
        subtitle = new TextView(context);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12));
        subtitle.setTextColor(0xffcccccc);
        subtitle.setPadding(UiHelper.dp(20), 0, 0, 0);
        detail.addView(subtitle);
    }
}
