/*
 * Builds a top-up card: a centered image, an info line and an orange Top Up button, stacked
 * vertically and added to the container the caller supplies.
 */
package com.welvaren.sdk.pay.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

public class TopUpCardView {
    /**
     * Keeps no state; each call appends a new card. The listener is attached only to the button,
     * not to the image or text.
     */
    public static void buildCard(Context context,String icon,String info,ViewGroup container,OnClickListener listener){
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        topParams.gravity = Gravity.CENTER;
        // The same params object goes to setLayoutParams and to addView, so this 50 dp top margin
        // and the centered gravity are what the container receives.
        topParams.topMargin = UiHelper.dp(50);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.setLayoutParams(topParams);

        ImageView img = new ImageView(context);
        LayoutParams imgParams = new LayoutParams(UiHelper.dp(140),UiHelper.dp(70));
        imgParams.gravity = Gravity.CENTER;
        img.setLayoutParams(imgParams);

        // The icon is passed to loadDrawable as given, with no .png appended as BankButton does.
        img.setBackgroundDrawable(UiHelper.loadDrawable(icon));

        TextView textView = new TextView(context);
        LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tvParams.topMargin = UiHelper.dp(10);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(tvParams);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp( 18));
        textView.setText(info);

        Button button = new Button(context);
        LayoutParams btnParams = new LayoutParams(UiHelper.dp(100),LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER;
        btnParams.topMargin = UiHelper.dp(15);

        // A GradientDrawable gives the button a flat orange color with 2 dp rounded corners built
        // in code, so no image resource is needed.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xfff37111);
        drawable.setCornerRadius(UiHelper.dp(2));
        button.setBackgroundDrawable(drawable);
        button.setLayoutParams(btnParams);
        button.setTextColor(Color.WHITE);
        button.setText("Top Up");
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp( 14));
        // Fake bold makes the paint draw thicker strokes without needing a bold typeface.
        button.getPaint().setFakeBoldText(true);
        button.setOnClickListener(listener);

        linearLayout.addView(img);
        linearLayout.addView(textView);
        linearLayout.addView(button);
        container.addView(linearLayout,topParams);
    }
}
