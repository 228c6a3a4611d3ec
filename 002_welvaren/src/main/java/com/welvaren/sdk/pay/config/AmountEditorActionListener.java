/*
 * Checks the top-up amount typed into the owning TopUpPanel when the keyboard's send or done
 * action fires or Enter is pressed, then asks PlatMoneyManager to convert it to gold using the
 * panel's context, handler and channel code. Empty input and amounts below PayConfig.minPlatMoney
 * are replaced by that minimum, with a warning toast.
 */
package com.welvaren.sdk.pay.config;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.pay.common.PlatMoneyManager;
import com.welvaren.utils.DebugLog;

class AmountEditorActionListener implements TextView.OnEditorActionListener {

	/**
	 * Panel whose amountEdit, context, handler and channelCode fields are read on each editor
	 * action.
	 */
	final TopUpPanel owner;
	
	AmountEditorActionListener(TopUpPanel owner){
		this.owner = owner;
	}
	

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent evt) {
		// 软键盘发送、完成或回车时校验输入金额
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| (evt != null && KeyEvent.KEYCODE_ENTER == evt.getKeyCode() && evt.getAction() == KeyEvent.ACTION_DOWN)) {
				String mAmount = owner.amountEdit.getText().toString();
				DebugLog.logDebug("币种为：" + owner.channelCode + "。金额为：" + mAmount);
				// Empty text goes to the else branch and is reset to the minimum; any non-empty
				// text takes the parse path.
				if (!"".equals(mAmount) && mAmount != null || mAmount.length() != 0) {
					// Example with minimum "99": input "50" is reset to "99" and 99 is converted;
					// "150" is converted as typed; "abc" throws in parseDouble and is only
					// printed, so nothing is converted.
					try {
						// The check and the reset value shown both come from
						// PayConfig.minPlatMoney.
						if (Double.parseDouble(mAmount) < Double.parseDouble(PayConfig.minPlatMoney)) {
							Toast.makeText(owner.context,
									LocalizedStrings.get("输入金额不能小于") + PayConfig.minPlatMoney, Toast.LENGTH_SHORT)
									.show();
							owner.amountEdit.setText(PayConfig.minPlatMoney);
							PlatMoneyManager.getInstance().convertAmountToGold(owner.context, owner.handler, PayConfig.minPlatMoney,owner.channelCode);
						} else {
							PlatMoneyManager.getInstance().convertAmountToGold(owner.context, owner.handler, mAmount,owner.channelCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(owner.context, LocalizedStrings.get("输入金额不能小于") + PayConfig.minPlatMoney,
							Toast.LENGTH_SHORT).show();
					owner.amountEdit.setText(PayConfig.minPlatMoney);
					PlatMoneyManager.getInstance().convertAmountToGold(owner.context, owner.handler, PayConfig.minPlatMoney,owner.channelCode);
				}
			}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

}
