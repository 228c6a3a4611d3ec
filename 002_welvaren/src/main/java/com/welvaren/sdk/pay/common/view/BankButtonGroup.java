package com.welvaren.sdk.pay.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class BankButtonGroup {
    private Context context;

    private boolean vertical;
    private OnClickListener listener;

    private BankButton[] buttons;

    public BankButtonGroup(Context context,boolean vertical, OnClickListener listener){
        this.context = context;
        this.vertical = vertical;
        this.listener = listener;
    }
    public void populate(ViewGroup container){
        buttons = new BankButton[4];

        LinearLayout linearLayout1 = new LinearLayout(context);
        LinearLayout.LayoutParams viewParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        viewParams1.gravity = Gravity.CENTER;
        linearLayout1.setLayoutParams(viewParams1);
        linearLayout1.setGravity(Gravity.CENTER);
        if (vertical)
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        else
            linearLayout1.setOrientation(LinearLayout.VERTICAL);
       
        LinearLayout linearLayout2 = new LinearLayout(context);
        LinearLayout.LayoutParams viewParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        viewParams2.gravity = Gravity.CENTER;
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setLayoutParams(viewParams2);
        if (vertical)
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        else
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
        
        BankButton bankButton = new BankButton(context,"MOL_i-Banking_bbl","bbl",25,listener);
        buttons[0] = bankButton;
        linearLayout1.addView(bankButton.layout);
        
        bankButton = new BankButton(context,"MOL_i-Banking_bay","bay",26,listener);
        buttons[1] = bankButton;
        linearLayout1.addView(bankButton.layout);
        
        bankButton = new BankButton(context,"MOL_i-Banking_ktb","ktb",27,listener);
        buttons[2] = bankButton;
        linearLayout2.addView(bankButton.layout);
        
        bankButton = new BankButton(context,"MOL_i-Banking_scb","scb",28,listener);
        buttons[3] = bankButton;
        linearLayout2.addView(bankButton.layout);
        container.addView(linearLayout1);
        container.addView(linearLayout2);
    }

    public BankButton[] getButtons(){
        if(buttons != null)
            return buttons;
        else
            return new BankButton[4];
    }
}
