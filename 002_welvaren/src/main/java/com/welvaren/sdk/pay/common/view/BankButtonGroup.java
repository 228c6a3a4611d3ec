/*
 * Lays out four fixed bank buttons in two rows inside a given container, all sharing one click
 * listener. It keeps the buttons for later lookup.
 */
package com.welvaren.sdk.pay.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class BankButtonGroup {
    private Context context;

    /**
     * When true, each row is horizontal, with its two buttons side by side. When false, each row
     * stacks its buttons vertically. How the two rows sit relative to each other depends on the
     * container.
     */
    private boolean vertical;
    private OnClickListener listener;

    private BankButton[] buttons;

    public BankButtonGroup(Context context,boolean vertical, OnClickListener listener){
        this.context = context;
        this.vertical = vertical;
        this.listener = listener;
    }
    /**
     * Each call builds new views and a new array, so calling it twice adds a second set of rows to
     * the container and getButtons returns only the latest set.
     */
    public void populate(ViewGroup container){
        buttons = new BankButton[4];

        LinearLayout firstRow = new LinearLayout(context);
        LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        firstRowParams.gravity = Gravity.CENTER;
        firstRow.setLayoutParams(firstRowParams);
        firstRow.setGravity(Gravity.CENTER);
        if (vertical)
            firstRow.setOrientation(LinearLayout.HORIZONTAL);
        else
            firstRow.setOrientation(LinearLayout.VERTICAL);
       
        LinearLayout secondRow = new LinearLayout(context);
        LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        secondRowParams.gravity = Gravity.CENTER;
        secondRow.setGravity(Gravity.CENTER);
        secondRow.setLayoutParams(secondRowParams);
        if (vertical)
            secondRow.setOrientation(LinearLayout.HORIZONTAL);
        else
            secondRow.setOrientation(LinearLayout.VERTICAL);
        
        // Order matters for getButtons. Indexes 0 to 3 are bbl, bay, ktb and scb, with caption
        // tags 25 to 28; bbl and bay go in the first row, and ktb and scb in the second.
        BankButton bankButton = new BankButton(context,"MOL_i-Banking_bbl","bbl",25,listener);
        buttons[0] = bankButton;
        firstRow.addView(bankButton.layout);
        
        bankButton = new BankButton(context,"MOL_i-Banking_bay","bay",26,listener);
        buttons[1] = bankButton;
        firstRow.addView(bankButton.layout);
        
        bankButton = new BankButton(context,"MOL_i-Banking_ktb","ktb",27,listener);
        buttons[2] = bankButton;
        secondRow.addView(bankButton.layout);
        
        bankButton = new BankButton(context,"MOL_i-Banking_scb","scb",28,listener);
        buttons[3] = bankButton;
        secondRow.addView(bankButton.layout);
        container.addView(firstRow);
        container.addView(secondRow);
    }

    /**
     * Before populate runs, this returns a new array of four nulls, so callers must check each
     * element.
     */
    public BankButton[] getButtons(){
        if(buttons != null)
            return buttons;
        else
            return new BankButton[4];
    }
}
