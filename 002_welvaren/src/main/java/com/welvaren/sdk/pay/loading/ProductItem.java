/*
 * Builds one row of the product list shown by RechargeView: a grey rounded label holding the
 * display text and a blue buy button, side by side in a horizontal LinearLayout. The button's tag
 * holds the product id and the label's tag holds the official price title. ViewClickListener and
 * RechargeDialogListener read both tags when the button is clicked. The finished row is exposed
 * through itemLayout for the caller to add to its list.
 */
package com.welvaren.sdk.pay.loading;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;

class ProductItem
{

    /**
     * Root of the row; RechargeView.populateProducts adds it to the product column.
     */
    public LinearLayout itemLayout;
    /**
     * Compared by identity in ViewClickListener to find which row was clicked.
     */
    public Button buyButton;
    public String productId;
    public String displayText;
    public String price;
    public String officialTitle;
    final RechargeView owner;
    private Context context;
    /**
     * Its tag holds officialTitle, which becomes RechargeView.selectedSku on a buy click.
     */
    public TextView titleText;

    public ProductItem(RechargeView rechargeview, Context context, String productId, String image,
            String displayText, String price, String officialTitle)
    {
        super();
        owner = rechargeview;
        this.context = context;
        this.productId = productId;
        this.displayText = displayText;
        this.price = price;
        this.officialTitle = officialTitle;
        // Must run after the fields are assigned, since buildItemView reads officialTitle and
        // productId from them and uses owner's textColor and clickListener.
        buildItemView(image, displayText, price);
    }

    private void buildItemView(String image, String displayText, String price)
    {
        LinearLayout linearlayout = new LinearLayout(context);
        // Each row is full width and 46dp high; the top margin set below keeps rows 5dp apart.
        linearlayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiHelper.dp(46)));//商品项宽高
        LinearLayout.LayoutParams linearlayoutparams = (LinearLayout.LayoutParams)linearlayout.getLayoutParams();
        linearlayoutparams.topMargin = UiHelper.dp(5);//商品项间距
        linearlayout.setLayoutParams(linearlayoutparams);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout relativelayout = new RelativeLayout(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(46));//商品价格及商品名称栏宽高
        // The label and the button are both MATCH_PARENT wide, so LinearLayout shrinks each by the
        // overflow times its weight share. The label (weight 1) ends at 1 − 1/5 = 4/5 of the row
        // and the button (weight 4) at 1 − 4/5 = 1/5.
        labelParams.weight = 1;
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        relativelayout.setLayoutParams(labelParams);
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setColor(0xffe5e5e5);//商品价格及商品名称栏颜色(底色)
        gradientdrawable.setCornerRadius(UiHelper.dp(4));//商品价格及商品名称栏圆角角度
        relativelayout.setBackgroundDrawable(gradientdrawable);

        ImageView imageview = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(UiHelper.dp(50), UiHelper.dp(50));//商品icon宽高
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        int tempWidth = UiHelper.dp(20);//商品icon左边距
        iconParams.leftMargin=tempWidth;
        imageview.setLayoutParams(iconParams);
        imageview.setVisibility(View.GONE);
        
        if(UiHelper.findDrawable(image) != null)
        {
        }
        
        TextView textview = new TextView(context);
        // The text box is a fixed 300dp wide with its text centred, placed 20dp from the label's
        // left edge.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(UiHelper.dp(300), -1);//商品名称宽
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.leftMargin = UiHelper.dp(20);//商品名称左边距
        textview.setLayoutParams(textParams);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(owner.textColor);
        textview.setText(displayText);
        // Tagged with the official price title, not the display text; ViewClickListener copies
        // this tag into RechargeView.selectedSku.
        textview.setTag(officialTitle);

        titleText = textview;

        relativelayout.addView(textview);

        Button button = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, UiHelper.dp(46));//购买按钮宽高
        buttonParams.weight = 4;
        button.setLayoutParams(buttonParams);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(0xFF00A9FF);
        buttonBackground.setCornerRadius(UiHelper.dp(4));//购买按钮圆角弧度
        button.setBackgroundDrawable(buttonBackground);
        button.setText(LocalizedStrings.get("充值"));//购买按钮文字
        // This product id becomes tradeInfo.sku in RechargeDialogListener when the button is
        // clicked.
        button.setTag(productId);
        button.setTextColor(0xFFFFFFFF);
        // Shares the owner'image listener, which finds this row by matching buyButton.
        button.setOnClickListener(owner.clickListener);
        buyButton = button;

        linearlayout.addView(relativelayout);
        linearlayout.addView(buyButton);
        itemLayout = linearlayout;
    }
}
