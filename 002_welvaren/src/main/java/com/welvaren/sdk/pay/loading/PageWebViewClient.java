/*
 * WebView client for the payment page that keeps every link inside the same WebView and hides
 * PayRequestManager's shared loading dialog when a page finishes.
 */
package com.welvaren.sdk.pay.loading;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient
{

    final RechargeView owner;

    PageWebViewClient(RechargeView rechargeview)
    {
        super();
        owner = rechargeview;
    }

    @Override
    public void onPageFinished(WebView webview, String url)
    {
        // Called on every finished page, redirects included; the null check covers loads started
        // without a loading dialog.
        if(PayRequestManager.loadingDialog != null)
            PayRequestManager.loadingDialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // passing it to an outside browser.
        webview.loadUrl(url);
        return true;
    }
}
