/*
 * Owns the payment dialog, which the user cannot cancel, and the ResizableRechargeView that is its
 * content. show() stores the trade and displays the dialog; with autosubmit it also hides the
 * Google button and starts the web payment at once. Button clicks from the view come back through
 * RechargeDialogListener, which reads rechargeView, dialog, context and tradeInfo from here.
 * Dismissal of the Android dialog is relayed to a listener the caller may set.
 */
package com.welvaren.sdk.pay.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.channel.ChannelCallback;

public class RechargeDialog {
    // 充值主视图
    RechargeView rechargeView;
    private String orderNo = null;
    private String extraInfo = null;
    WelvarenTradeInfo tradeInfo;
    private SsjjPurchaseCallBackListener purchaseCallback;
    Dialog dialog = null;
    Context context;

    /**
     * Built in a field initializer, so it already exists when createView hands it to the view.
     */
    private ChannelCallback actionListener = new RechargeDialogListener(this);

    /**
     * @param callback
     *            充值的回调
     */
    public RechargeDialog(Context context, SsjjPurchaseCallBackListener callback) {
        this.context = context;
        purchaseCallback = callback;
        
        UiHelper.init(context);
        // Order matters: createView makes the view the dialog's content, so the dialog must exist
        // first, and UiHelper.init runs before both because both use UiHelper for sizes or
        // drawables.
        createDialog(context);
        createView(context);
        
    }

    /**
     * 创建dialog对象
     */
    private void createDialog(Context context) {
        dialog = DialogFactory.create(context);
        // Not cancelable, so the back key and outside touches leave it open;
        // RechargeDialogListener still closes it with cancel() from the close button.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.setOnKeyListener(new DialogKeyListener(this));
    }

    /**
     * 隐藏GooglePlay支付按钮
     */
    private void hideGooglePayButton() {
        rechargeView.googlePayButton.setVisibility(View.GONE);
    }

    /**
     * 创建view对象
     */
    private void createView(Context context) {
        rechargeView = new ResizableRechargeView(this, context);
        rechargeView.setActionListener(actionListener);
        dialog.setContentView(rechargeView.rootLayout);
    }

    /**
     * 启动网页支付
     */
    private void submitPurchase() {
        // Tab 2 shows the WebView; the pay request is given the view's handler, whose WebHandler
        // loads a URL sent as message 0.
        rechargeView.selectTab(2);
        PayRequestManager.getInstance().init(context, tradeInfo, rechargeView.handler);
        PayRequestManager.getInstance().startPay();
    }

    final void notifyDismissed() {
        // Does nothing if no listener was set; the listener receives null instead of the dialog.
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private DialogInterface.OnDismissListener dismissListener = null;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void show(WelvarenTradeInfo tradeInfo, boolean autosubmit) {
        this.tradeInfo = tradeInfo;
        // With autosubmit the Google button is hidden before the dialog shows and the web payment
        // starts right after, so no channel needs to be chosen.
        if (autosubmit)
            hideGooglePayButton();
        if (dialog != null)
            dialog.show();
        if (autosubmit)
            submitPurchase();
    }

    public void setOrderNo(String outOrderNo) {
        this.orderNo = outOrderNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
