/*
 * Builds one payment row: a horizontal LinearLayout holding a background RelativeLayout with a
 * label, followed by a pay button wired to the panel's clickListener. The panel's portrait flag
 * chooses the content: portrait adds an icon and the label as given, landscape adds only the label
 * reformatted by formatAmount. The row keeps title and detail so click handlers can read the
 * chosen SKU or amount once they match its button.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.utils.DebugLog;

class PaymentRow {
   public Button button;
   private Context context;
   public LinearLayout layout;
   final TopUpPanel panel;
   public String title;
   public String buttonText;
   public String detail;

   public PaymentRow(TopUpPanel panel, Context context, String title, String iconName, String label, String buttonText, String detail) {
      this.panel = panel;
      this.context = context;
      this.title = title;
      this.buttonText = buttonText;
      this.detail = detail;
      // Fields are assigned first because buildRowLayout and its helpers read panel, context and
      // buttonText.
      this.buildRowLayout(iconName, label, buttonText);
   }

   /**
    * When isPortrait is false and the text contains a double em dash, it returns the part after
    * the last one: "Gold——50" becomes "50". With true, null or no marker, the text is returned as
    * is; the catch returns the whole text.
    */
   private String formatAmount(boolean isPortrait, String text) {
      String result = text;
      if(!isPortrait) {
         if(text != null && text.contains("\u2014\u2014")) {
            try {
               result = text.substring(text.lastIndexOf("\u2014\u2014") + 2, text.length());
            } catch (Exception e) {
               DebugLog.logError("changeGoldNumToPortrait 格式化转换错误.:" + text);
               return text;
            }
         } else {
            result = text;
         }
      }

      return result;
   }

   /**
    * Landscape content: the label is always reformatted, and the button gets weight 1, while
    * addIconRow gives it 4.
    */
   private void addTextAndButton(String text, ViewGroup parent) {
      TextView textView = new TextView(this.context);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(UiHelper.dp(150.0F), -1);
      textParams.leftMargin = UiHelper.dp(5.0F);
      // 13 and 9 are RelativeLayout.CENTER_IN_PARENT and ALIGN_PARENT_LEFT, and 11 further down is
      // ALIGN_PARENT_RIGHT; -1 widths and heights are MATCH_PARENT.
      textParams.addRule(13);
      textParams.addRule(9);
      textView.setLayoutParams(textParams);
      textView.setGravity(Gravity.CENTER);
      textView.setTextColor(Color.RED);
      textView.setText(this.formatAmount(false, text));
      parent.addView(textView);
      Button payButton = new Button(this.context);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(52.0F));
      buttonParams.weight = 1.0F;
      payButton.setLayoutParams(buttonParams);
      payButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_orgbtn.9.png"));
      payButton.setText(this.buttonText);
      payButton.setTextColor(Color.WHITE);
      // The button is not added to parent here; buildRowLayout adds it to the outer row after the
      // content layout.
      payButton.setOnClickListener(this.panel.clickListener);
      // Stored so click handlers can match the pressed view against this row by reference.
      this.button = payButton;
   }

   /**
    * Portrait content: a 50dp icon at the left and the label unchanged, with a 30dp left margin.
    */
   private void addIconRow(String iconName, String text, ViewGroup parent) {
      ImageView iconView = new ImageView(this.context);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiHelper.dp(50.0F), UiHelper.dp(50.0F));
      params.addRule(9);
      params.addRule(13);
      params.leftMargin = UiHelper.dp(20.0F);
      iconView.setLayoutParams(params);
      iconView.setImageDrawable(UiHelper.loadDrawable(iconName));
      parent.addView(iconView);
      TextView textView = new TextView(this.context);
      params = new RelativeLayout.LayoutParams(UiHelper.dp(300.0F), -1);
      params.addRule(13);
      params.addRule(9);
      params.leftMargin = UiHelper.dp(30.0F);
      textView.setLayoutParams(params);
      textView.setGravity(Gravity.CENTER);
      textView.setTextColor(Color.RED);
      textView.setText(text);
      parent.addView(textView);
      // Configured but never added to the parent
      TextView sideView = new TextView(this.context);
      params = new RelativeLayout.LayoutParams(UiHelper.dp(120.0F), -1);
      params.addRule(13);
      params.addRule(11);
      params.rightMargin = UiHelper.dp(20.0F);
      sideView.setLayoutParams(params);
      sideView.setGravity(Gravity.CENTER);
      sideView.setTextColor(Color.BLUE);
      Button payButton = new Button(this.context);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(52.0F));
      buttonParams.weight = 4.0F;
      payButton.setLayoutParams(buttonParams);
      payButton.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_orgbtn.9.png"));
      payButton.setText(this.buttonText);
      payButton.setTextColor(Color.WHITE);
      payButton.setOnClickListener(this.panel.clickListener);
      this.button = payButton;
   }

   /**
    * Both branches set this.button, which must be done before the addView call below.
    */
   private void buildRowLayout(String iconName, String text, String buttonText) {
      LinearLayout rowLayout = new LinearLayout(this.context);
      // Every row is 52dp tall with a 5dp top gap.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, UiHelper.dp(52.0F));
      params.topMargin = UiHelper.dp(5.0F);
      rowLayout.setLayoutParams(params);
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      rowLayout.setGravity(Gravity.CENTER_VERTICAL);
      RelativeLayout contentLayout = new RelativeLayout(this.context);
      params = new LinearLayout.LayoutParams(-1, UiHelper.dp(52.0F));
      params.weight = 1.0F;
      params.gravity = Gravity.CENTER_VERTICAL;
      contentLayout.setLayoutParams(params);
      contentLayout.setBackgroundDrawable(UiHelper.loadDrawable("pay_thailand_sl.9.png"));
      if(this.panel.portrait) {
         this.addIconRow(iconName, text, contentLayout);
      } else {
         this.addTextAndButton(text, contentLayout);
      }

      rowLayout.addView(contentLayout);
      rowLayout.addView(this.button);
      // The constructor calls this, so layout and button are set once construction returns.
      this.layout = rowLayout;
   }
}
