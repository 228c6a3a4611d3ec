/*
 * Gets the device OAID through reflection against a library layout where the listener and
 * IdSupplier types sit in com.bun.supplier while MdidSdkHelper and JLibrary stay in
 * com.bun.miitmdid.core. init calls JLibrary.InitEntry and records success in available;
 * getImeiOaid hands a dynamic proxy of IIdentifierListener to InitSdk and inspects its return
 * code, and the proxy's handler later delivers the oaid or a failure to the callback. The handler
 * writes the outer props and available, so a failure inside it blocks later requests until init
 * runs again.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/*
1.0.13版本的SDK获取Oaid的方案
*/
public class ImeiOaidProviderHelperImpl1_0_13 implements IImeiOaidProvider {
    //存放获取到的oaid，回调时传出
    HashMap<String, String> props=new HashMap<>();
    boolean available=false;

    public ImeiOaidProviderHelperImpl1_0_13(Context context){
        init(context);
    }

    @Override
    public void getImeiOaid(Activity activity,IImeiOaidCallback callback) {
        String msg="";
        // Checked first, so once any reflective step has failed every later request fails here
        // without touching the library.
        if(!available){
            msg=getClass().getName()+" :接口不可用，获取失败";
        }else {
            int interfaceret = getDeviceIds(activity,callback);
            LogUtil.i(getClass().getName()+" :返回的状态码为："+interfaceret);
            // Codes other than the four listed, 0 included, return and wait for the proxy; 0 comes
            // only after getDeviceIds has already reported onfaild.
            if(interfaceret!=1008615&&interfaceret!=1008613&&interfaceret!=1008612&&interfaceret!=1008611) return;
            msg=getClass().getName()+"获取oaid失败;返回code报错"+interfaceret;
        }
        callback.onfaild(msg);
    }

    @Override
    public boolean init(Context context) {
        try {
            props.clear();
            //反射调用JLibrary.InitEntry(context)
            Class<?> jLibrary=Class.forName("com.bun.miitmdid.core.JLibrary");
            Method initEntry=jLibrary.getMethod("InitEntry",Context.class);
            // Null receiver since InitEntry is called as a static method.
            initEntry.invoke(null,context);
            available=true;
            LogUtil.i(getClass().getName()+" :库初始化成功");
        }catch (Throwable e){
            LogUtil.i(getClass().getName()+" :库初始化报错失败");
            available=false;
        }
        return available;
    }

    @Override
    public boolean isVali() {
        return available;
    }

    public int getDeviceIds(Context context,IImeiOaidCallback callback){
        try {
            Class<?> mdidSdkHelperClass=Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> iIdentifierListenerClass=Class.forName("com.bun.supplier.IIdentifierListener");
            //MdidSdkHelper通过反射得到InitSdk方法
            Method initSdkMethod=mdidSdkHelperClass.getMethod("InitSdk",Context.class,boolean.class,iIdentifierListenerClass);       OaidProxyHandler oaidProxyHandlerObject=new OaidProxyHandler(callback);
            // The handler created at the end of the previous line wraps the caller's callback; the
            // proxy implements only the listener interface and is what InitSdk will call back.
            Object proxy_oaid=Proxy.newProxyInstance(ImeiOaidProviderHelperImpl1_0_13.class.getClassLoader(),new Class[]{iIdentifierListenerClass},oaidProxyHandlerObject);
            Object  retcode=initSdkMethod.invoke(null,context,true,proxy_oaid);
            // The return value is unboxed to int; a null or non-Integer result throws and is
            // handled by the catch below.
            return (int)retcode;
        }catch (Throwable e){
            available=false;
            callback.onfaild(getClass().getName()+"获取oaid失败;反射调用getDeviceIds报错");
            return 0;
        }
    }

    //这个是个代理对象，反射调用 IdSupplier 的 getOAID 方法
    class OaidProxyHandler implements InvocationHandler {
        private IImeiOaidCallback callback;

        //传入一个callback。在反射调用获取oaid后，调用callback中的onSucceed或onfaild方法
        public OaidProxyHandler(IImeiOaidCallback callback){
            this.callback=callback;
        }
        @Override
        public Object invoke(Object o, Method method, Object[] params) throws Throwable {
            try {
                Class<?> idProviderClass=Class.forName("com.bun.supplier.IdSupplier");
                //IdSupplier通过反射得到获取oaid的方法
                Method getOaidMehod = idProviderClass.getMethod("getOAID");
                /*
                 * params[1]为IdSupplier类型，通过getOAID拿到OAID
                 */
                if(params[1]==null){
                    if(callback==null){
                        return null;
                    }
                    //补充设备标识失败
                    this.callback.onfaild(getClass().getName()+" :获取oaid失败，idSupplier为空");
                    return null;
                }
                String oaid = (String) getOaidMehod.invoke(params[1]);
                LogUtil.i(method.getName()+"1_0_13反射调用的获取结果是..."+params[0]+" oaid:"+oaid);
                // An oaid key is always present from here on; the fixed value stays only when the
                // supplier returns null or empty, in which case onfaild is called instead of
                // onSucceed.
                props.put("oaid","0000000000000");
                //获取到的oaid不为空
                if(!TextUtils.isEmpty(oaid)) {
                    props.put("oaid",oaid);
                    callback.onSucceed(getClass().getName()+" :获取oaid成功",props);
                }else {
                    this.callback.onfaild(getClass().getName()+" :获取oaid失败，oaid为空");
                }
            }catch (Throwable e){
                available=false;
                callback.onfaild(getClass().getName()+" 获取oaid失败动态代理函数报错");
            }
            return null;
        }
    }
}
