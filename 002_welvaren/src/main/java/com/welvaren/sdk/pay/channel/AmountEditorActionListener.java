/*
 * Handles the amount field's editor actions on PayChannelPanel. The text typed into
 * form.amountInput is checked against the minimum string form.amount. Whichever value wins is
 * passed, with form.context, form.bridge and form.currency, to the PlatMoneyManager singleton.
 * kind decides what happens when the field is empty.
 */
package com.welvaren.sdk.pay.channel;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.pay.common.PlatMoneyManager;

/**
 * On Send, Done or Enter key-down, clamps the amount to the form minimum and converts it to gold.
 */
class AmountEditorActionListener implements TextView.OnEditorActionListener {

    final PayChannelPanel form;
    final int kind;

    AmountEditorActionListener(PayChannelPanel form, int kind) {
        this.form = form;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView editText, int actionId, KeyEvent event) {
        String amount;
        String amountStr;
        // IME send and done actions may arrive with a null event. The Enter key counts only on
        // ACTION_DOWN, so one key press does not convert twice.
        if(actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction()==KeyEvent.ACTION_DOWN) {
            amount = this.form.amountInput.getText().toString();
            if(!"".equals(amount) && amount != null || amount.length() != 0) {
                try {
                    // Both strings are parsed as doubles. With a minimum of "5", an input of "3"
                    // resets the field and converts "5", while "12" is converted as typed.
                    if (Double.parseDouble(amount) < Double.parseDouble(this.form.amount)) {
                        amountStr = LocalizedStrings.get("输入金额不能小于") + this.form.amount;
                        Toast.makeText(this.form.context, amountStr, Toast.LENGTH_SHORT).show();
                        this.form.amountInput.setText(this.form.amount);
                        PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, this.form.amount,this.form.currency);
                    } else {
                        PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, amount, this.form.currency);
                    }
                } catch (Exception e) {
                    // If either string fails to parse, no toast is shown and nothing is converted.
                    e.printStackTrace();
                }
            } else if(this.kind == 16) {
                amountStr = LocalizedStrings.get("输入金额不能小于") + this.form.amount;
                Toast.makeText(this.form.context, amountStr, Toast.LENGTH_SHORT).show();
                this.form.amountInput.setText(this.form.amount);
                PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, this.form.amount, this.form.currency);
            }
            else {
                this.form.amountInput.setText(this.form.amount);
                PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, this.form.amount, this.form.currency);
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }



}
