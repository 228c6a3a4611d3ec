/*
 * Builds one bank choice as a vertical LinearLayout holding an image button above a caption. The
 * container, button and caption are public fields, so the caller can place and inspect them.
 */
package com.welvaren.sdk.pay.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

public class BankButton {
    /**
     * Left null, like button and textView, when the title passed in is null.
     */
    public LinearLayout layout;
   
    public Button button;
  
    public TextView textView;

    public BankButton(Context context,String imgName,String title,int tag,OnClickListener listener){
        initViews(context,imgName,title,tag,listener);
    }

    private void initViews(Context context,String imgName,String title,int tag, OnClickListener listener) {
        if(title != null){

            LinearLayout innerLinearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            viewParams.gravity = Gravity.CENTER;
            viewParams.topMargin = UiHelper.dp(2);
            viewParams.leftMargin = UiHelper.dp(20);
            viewParams.rightMargin = UiHelper.dp(20);
            innerLinearLayout.setLayoutParams(viewParams);
            innerLinearLayout.setPadding(UiHelper.dp( 10),UiHelper.dp(10),UiHelper.dp(10),UiHelper.dp(5));
            innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
            layout = innerLinearLayout;

            Button button = new Button(context);
            LayoutParams btnParams = new LayoutParams(UiHelper.dp(100),UiHelper.dp(50));
            button.setLayoutParams(btnParams);
            // The button is tagged with the title string, while the caption is tagged with the
            // numeric tag as text. A listener reading the button's tag therefore sees, for
            // example, "bbl", not "25".
            button.setTag(title);
            // The drawable name is imgName plus .png, so callers pass the name without the
            // extension.
            button.setBackgroundDrawable(UiHelper.loadDrawable(imgName + ".png"));
            button.setTextColor(0xff6c7a97);
            // The size is given in pixels from UiHelper.dp, the same conversion used for the
            // margins, so the user's font scale does not apply.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp( 20));

            button.setOnClickListener(listener);
            this.button = button;

            TextView textView = new TextView(context);
            // MATCH_PARENT inside the vertical layout lets the caption take the width and the
            // remaining height below the button.
            LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(textParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(title);
            textView.setTextColor(Color.BLACK);
            textView.setTag("" + tag);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));
            this.textView = textView;

            innerLinearLayout.addView(button);
            innerLinearLayout.addView(textView);
        }
    }


}
