package com.welvaren.sdk.pay.channel;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.pay.common.PlatMoneyManager;

/**
 * On Done, Go or Enter key-down, clamps the amount to the form minimum and converts it to gold.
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
        // Action ids 4 and 6 are IME_ACTION_SEND and IME_ACTION_DONE; key code 66 with action 0 is
        // Enter pressed down.
        if(actionId == 4 || actionId == 6 || event != null && 66 == event.getKeyCode() && event.getAction()==0) {
            amount = this.form.amountInput.getText().toString();
            // Because of the "||", empty text goes on into the parse; a null amount would throw
            // here before any check.
            if(!"".equals(amount) && amount != null || amount.length() != 0) {
                try {
                    // Amounts under form.amount are reset to that minimum, e.g. with a minimum of
                    // "5", typing "3" shows 5 and converts 5.
                    if (Double.parseDouble(amount) < Double.parseDouble(this.form.amount)) {
                        amountStr = LocalizedStrings.get("输入金额不能小于") + this.form.amount;
                        Toast.makeText(this.form.context, amountStr, 0).show();
                        this.form.amountInput.setText(this.form.amount);
                        PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, this.form.amount,this.form.currency);
                    } else {
                        PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, amount, this.form.currency);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(this.kind == 16) {
                amountStr = LocalizedStrings.get("输入金额不能小于") + this.form.amount;
                Toast.makeText(this.form.context, amountStr, 0).show();
                this.form.amountInput.setText(this.form.amount);
                PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, this.form.amount, this.form.currency);
            }
            else {
                this.form.amountInput.setText(this.form.amount);
                PlatMoneyManager.getInstance().convertAmountToGold(this.form.context, this.form.bridge, this.form.amount, this.form.currency);
            }
        }
        // Returning false lets the default editor action run as well.
        return false;
    }



}
