/*
 * Handles the HTTP reply to the payment config request sent by RechargeManager.fetchConfig. A
 * reply with code "0" and non-empty content is parsed as nested JSON. It writes currency, product
 * name, area code and channel names into RechargeManager's static fields, makes the returned
 * channels visible, builds the product array and hands it to ProductManager. Any successful HTTP
 * reply, parsed or not, cancels the retry timer. Both success and failure end by calling the
 * manager's retryCallback.
 */
package com.welvaren.sdk.pay.loading;

import com.welvaren.sdk.WelvarenLog;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback extends RequestCallBack
{
    /**
     * Manager whose static config fields and products array this callback fills; its context,
     * timer and retryCallback are read too.
     */
    final RechargeManager manager;

    ConfigCallback(RechargeManager rechargemanager)
    {
        super();
        manager = rechargemanager;
    }

    @Override
    public void onFailure(HttpException httpexception, String msg)
    {
        try
        {
            // A failed request still calls the retry callback's onSuccess, but leaves the timer
            // running, so ConfigTimerTask fires again until its count runs out; exceptions from
            // the callback are swallowed.
            manager.retryCallback.onSuccess();
        }
        catch(Exception exception) { }
    }

    @Override
    public void onSuccess(ResponseInfo httpresponse)
    {
        String result = (String)httpresponse.result;
        JSONObject jsonobject = null;
        try
        {
            jsonobject = new JSONObject(result);
            // Both checks use getString, so a reply without a "code" or "content" key throws
            // JSONException and skips all parsing, while the timer below is still cancelled.
            if("0".equals(jsonobject.getString("code")) && !"".equals(jsonobject.getString("content")))
            {
                jsonobject = new JSONObject(jsonobject.getString("content"));
                // pay_list is required here: without it a JSONException ends parsing before any
                // field is set and before products reach ProductManager.
                JSONObject payList = new JSONObject(jsonobject.getString("pay_list"));
                if(jsonobject.has("plat_currency"))
                    RechargeManager.platCurrency=jsonobject.getString("plat_currency");
                if(jsonobject.has("in_app_product_name"))
                    RechargeManager.productName=jsonobject.getString("in_app_product_name");
                if(jsonobject.has("area_code"))
                    RechargeManager.areaCode=jsonobject.getString("area_code");
                // Runs even when area_code was absent, so the user tag then takes whatever
                // areaCode already held, which is null on a first load.
                DeviceInfo.getInstance(manager.context).userTag=RechargeManager.areaCode;//设置用户属性
                if(payList.has("google_wallet"))
                    try
                    {
                        JSONObject googleWallet = new JSONObject(payList.getString("google_wallet"));
                        RechargeManager.googleWalletName=googleWallet.getString("name");
                        JSONArray productList = googleWallet.getJSONArray("product_list");
                        // Sized to the list before filling; if an entry lacks a field, the catch
                        // below leaves the remaining slots null and googleWalletVisibility is not
                        // set to 0.
                        manager.products = new ProductInfo[productList.length()];
                        for(int i = 0; i < productList.length(); i++)
                        {
                            JSONObject product = productList.getJSONObject(i);
                            String title = product.getString("official_price_title");
                            String price = product.getString("price");
                            // Example: title "US$0.99", gold_num "60" and productName "Gold" give
                            // "US$0.99——60Gold"; if in_app_product_name never arrived, productName
                            // is null and the label ends in "null".
                            String label = title + "——" + product.getString("gold_num") + RechargeManager.productName;
                            manager.products[i] = new ProductInfo(product.getString("product_id"), "pay_image1.png", label, title, price);
                        }

                        // 0 is View.VISIBLE; RechargeView reads this value when it builds the
                        // Google wallet button.
                        RechargeManager.googleWalletVisibility=0;
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                if(payList.has("payhub"))
                {
                    JSONObject payhub = new JSONObject(payList.getString("payhub"));
                    RechargeManager.payhubName=payhub.getString("name");
                    RechargeManager.payhubVisibility=0;
                }
                
                // Runs even with no google_wallet entry, in which case it passes whatever products
                // array the manager already held.
                ProductManager.getInstance().setProducts(manager.products);
            }
        }
        catch(JSONException jsonexception)
        {

        }
        try
        {
            // Cancelling and clearing the timer here stops further periodic fetches once any reply
            // arrives.
            if(manager.configTimer != null)
            {
                manager.configTimer.cancel();
                manager.configTimer = null;
                WelvarenLog.log("test", "mTimer.cancel()");
            }
        }
        catch(Exception e) { }
        try
        {
        	//通知调用者加载配置完毕
            manager.retryCallback.onSuccess();
        }
        catch(Exception exception) { }
    }
}
