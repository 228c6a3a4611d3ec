/*
 * Bridges a Unity game to the Android platform and several native SDKs. Unity calls the public
 * methods of this activity, which forward the work to SsjjFNSDK, SsjjFNSpecial, FNSDK, FNShare and
 * ChatKit. Outcomes go back to the named Unity object through AndroidCallbackUnity.Callback, as a
 * method name plus a string payload. onCreate starts the SDK, the input helper, the voice tools
 * and the power receivers; a successful SDK init then chains the user listener, chat init, device
 * info and the notification permission request. Most SDK calls are posted with runOnUiThread,
 * while the timer-driven chat calls run on a java.util.Timer thread. Login, share and chat state
 * lives in fields here and in static Config fields, and multi-value replies are packed with
 * separators such as the code-1 Separator, '|', '#' and ','.
 */
package com.mellavio.union;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.mellavio.clippicture.ClipPictureActivity;
import com.mellavio.input.InputDialogHelper;
import com.mellavio.push.sdk.DeviceInfoMgr;
import com.mellavio.utils.Config;
import com.mellavio.utils.RealTimeVoiceTool;
import com.mellavio.utils.UnitiyWxListener;
import com.mellavio.utils.VoiceTool;
import com.lanvelor.chat.sdk.kit.ChatBack;
import com.lanvelor.chat.sdk.kit.ChatKit;
import com.lanvelor.chat.sdk.kit.ChatParam;
import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.agasper.unitynotification.NotificationAction;
import net.agasper.unitynotification.UnityNotificationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UnityPlayerActivity so the Unity player keeps its own lifecycle handling. Each lifecycle
 * override below calls super and then forwards the same event to SsjjFNSDK.
 */
public class MainActivity extends UnityPlayerActivity
        {
	/**
	 * Log tag for the direct Log calls here; log() also writes under it, adding an "fnsdk: "
	 * prefix.
	 */
	public static final String TAB = "FNSDKUnity";
	/**
	 * A one-character string holding the character with code 1. It joins fields in the
	 * login-success info and in the supported-function message, so Unity must split on the same
	 * character.
	 */
	private final static String Separator = Character.toString((char)1);
	/**
	 * Gates toast(). It starts true, so toasts show until setDebug receives something other than
	 * "true".
	 */
	private Boolean mIsDebug = true;		
	
	/**
	 * Application context, not the activity, set in onCreate. Clipboard, battery, locale and
	 * sensor queries use it, so calling them before onCreate throws NullPointerException.
	 */
	private static Context instance = null;
	protected Vibrator mVibrator;
	private InputDialogHelper mInputDialogHelper;
	/**
	 * User id from the most recent login-success or account-switch callback.
	 */
	private String mUid;						
	/**
	 * Share channel names to leave out of the share panel; setHideShareType fills it and doWxShare
	 * reads it.
	 */
	private List<String> hideShareTypeList;		
	/**
	 * Overwritten for each friend in momoGetFriendList, so it ends up holding the last friend's
	 * userId.
	 */
	private String momoOtherUid;

	/**
	 * Signing info loaded by sHA1 with GET_SIGNATURES. getShareUrl uses it to load the app icon
	 * and skips the icon step while it is null.
	 */
	private PackageInfo packageInfo;
	/**
	 * Title and description returned by the share-URL call. When both are non-empty, shareLink
	 * uses them instead of its own arguments.
	 */
	private String shareTitle;
	private String shareDesc;
	/**
	 * Full URL and short link from the share-URL call. A non-empty shareEwmLink makes later
	 * getShareUrl calls reuse the cached link instead of calling the SDK again.
	 */
	private String shareFullUrl;
	private String shareEwmLink;
	/**
	 * Path of the app_icon.png saved next to the QR image, used as the thumbnail for link shares.
	 * It stays null until getShareUrl succeeds with packageInfo set.
	 */
	private String iconLocalAbsPath;
	/**
	 * Limits the log in getPackageName to its first call.
	 */
	private boolean hasGetPackname = false;
	/**
	 * Time of the last accepted find-friend share click. It starts at 0, so the first click always
	 * passes the 15-second throttle.
	 */
	private long beginTime = 0;
	/**
	 * Recorded-voice helper created in initGVoice; the talk and music wrappers check it for null
	 * before use.
	 */
	private VoiceTool mVoiceTool;
	/**
	 * Real-time voice helper. Its wrappers call it without a null check and rely on initGVoice
	 * having run in onCreate.
	 */
	private RealTimeVoiceTool mRealTimeVoiceTool;
	
	@Override
	public void onCreate(Bundle mSavedInstanceState)
	{
		// instance and hideShareTypeList are set before anything else so that later calls can use
		// them. initFNSDK uses runOnUiThread, which runs at once here because onCreate is already
		// on the UI thread; the SDK's success callbacks come later.
		super.onCreate(mSavedInstanceState);
		instance = getApplicationContext();
		hideShareTypeList = new ArrayList<String>();
		mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		initFNSDK();
		mInputDialogHelper = new InputDialogHelper();
		mInputDialogHelper.StartInputDialogHandler(this);
		initGVoice();
		// The returned fingerprint is discarded. The call matters for its side effect of filling
		// packageInfo, which getShareUrl needs for the app icon.
		sHA1();
		hideNavigationBar();
		// Plugging in and unplugging power are pushed to Unity as BatteryStatusChange, with "1"
		// for connected and "0" for disconnected.
		registerReceiver(mPowerConnectedReceiver, new IntentFilter("android.intent.action.ACTION_POWER_CONNECTED"));
		registerReceiver(mPowerDisconnectedReceiver, new IntentFilter("android.intent.action.ACTION_POWER_DISCONNECTED"));
	}
	
	private BroadcastReceiver mPowerConnectedReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
		   AndroidCallbackUnity.getInstance().Callback("BatteryStatusChange","1");
		}
	};	
	
	private BroadcastReceiver mPowerDisconnectedReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
		   AndroidCallbackUnity.getInstance().Callback("BatteryStatusChange","0");
		}
	};	
	/**
	 * Request codes that chain the photo flow. A SELECT_PICTURE result starts the crop activity
	 * under CLIP_PICTURE, and the crop result is uploaded.
	 */
	private final int SELECT_PICTURE = 1;
	private final int CLIP_PICTURE = 2;
	/**
	 * Handles the microphone request started by RequestAudioPermission with code 0x123. Only a
	 * grant sets Config.isMicroPhoneEnable and notifies Unity; a denial sends nothing. After that,
	 * every result, whatever its code, goes to the SDK when it supports
	 * onRequestPermissionsResult, so requests the SDK made itself also complete.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                log("RECORD_AUDIO PERMISSION_GRANTED [OK]");
                // Permission grant
                Config.isMicroPhoneEnable = true;
                AndroidCallbackUnity.getInstance().Callback("AduioPermissionGrant","1");		
            }
        }
        if (isSurportFunc("onRequestPermissionsResult")){
        	SsjjFNParams params = new SsjjFNParams();
        	params.put("requestCode", requestCode + "");
        	params.putObj("permissions", permissions);
        	params.putObj("grantResults", grantResults);
        	SsjjFNSDK.getInstance().invoke(this, "onRequestPermissionsResult", params, null);
        }
       
    }

    /**
     * If the permission is already held, the flag is set directly and Unity gets no callback.
     * Otherwise the flag is set later in onRequestPermissionsResult, and only if the user grants
     * it.
     */
    public void RequestAudioPermission(){
        // Check microphone.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.RECORD_AUDIO
            }, 0x123);
        } else {
            Config.isMicroPhoneEnable = true;
        }
    }
    
    /**
     * Asks the SDK's checkPermissions for the notification permission without its custom
     * explanation dialog. Code 0 means granted, and the device id is then stored in
     * Config.deviceInfo[0]. Any other code only logs the denied permissions, and only when the SDK
     * returns data.
     */
    private void RequestPermission() {
    	SsjjFNParams params = new SsjjFNParams();
    	params.put("isHW", "true");
      	params.put("permissions", android.Manifest.permission.POST_NOTIFICATIONS);
      	params.put("needShowCustomRequestDialog", "false");
  		SsjjFNSDK.getInstance().invoke(MainActivity.this, "checkPermissions", params, new SsjjFNListener() {
  			
  			@Override
  			public void onCallback(int code, String msg, SsjjFNParams data) {
  				if(code == 0) {
  					String deviceId = FNInfo.getDeviceId(MainActivity.this);
  					String deviceName = FNInfo.getDeviceName();
  					log("RequestPermission success deviceId="+deviceId+" ,deviceName="+deviceName);
  					Config.deviceInfo[0] = deviceId;
  				}
  				else {
  					if(data != null) {
  						String deneidPermissions = data.get("permissions");
  						log("deneidPermissions="+deneidPermissions);
  					}
  				}
  			}
  		});

  	}

	/**
	 * Creates both voice helpers. Only VoiceTool receives onCreate with this activity.
	 */
	private void initGVoice() {
		mVoiceTool = new VoiceTool();
		mVoiceTool.onCreate(this);
		mRealTimeVoiceTool = new RealTimeVoiceTool();
	}
	
	/**
	 * Builds the colon-separated, uppercase hex SHA-1 fingerprint of the first signing
	 * certificate; bytes 0A FF give "0A:FF", and a 20-byte digest gives 59 characters. On any
	 * failure the stack trace is printed and null is returned, and packageInfo keeps whatever was
	 * set before the failure.
	 */
	private String sHA1() {
		try {
			packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // toHexString drops leading zeros, so without this padding the byte 0x0A would
                // appear as "A" instead of "0A".
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString).append(":");
            }

            String result = hexString.toString();
            // Drops the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
	}

	/**
	 * Only "true", in any letter case, enables toasts; every other string disables them.
	 */
	public void setDebug(String str) {
		if(str.equalsIgnoreCase("true"))
			mIsDebug = true;				
		else
			mIsDebug = false;				
	}
	
	/**
	 * Share listener created in setAndroidCallbackUnityObjectName for the Unity object named
	 * there.
	 */
	protected UnitiyWxListener mWxListener;
	/**
	 * Points AndroidCallbackUnity at the named Unity object, which then receives every Callback
	 * sent from this class, and creates a share listener for the same name.
	 */
	public void setAndroidCallbackUnityObjectName(String name) {
		AndroidCallbackUnity.getInstance().Init(name);
		mWxListener = new UnitiyWxListener(name);
	}
	
	/**
	 * Rebuilt on every doWxShare call from the SDK's supported channels minus the hidden ones.
	 */
	private List<String> finalShareList = new ArrayList<String>();
	public void initFNSDK() {
		runOnUiThread(new Runnable() {  

			@Override  
			public void run() {	
				SsjjFNSDK.getInstance().init(UnityPlayer.currentActivity, new SsjjFNInitListener(){

					@Override
					public void onSucceed() {
						setUserListener();
						Config.fnGameId = FNInfo.getFNGid();
			        	Config.platformName = FNInfo.getRawFNPTag();
			        	Config.pfChannel = FNInfo.getFNChannel();
						AndroidCallbackUnity.getInstance().Callback("FnSdkInitSuccess","蜂鸟初始化成功");
						log("platformName " + Config.platformName);
						log("初始化成功");
						initFNChat();
						DeviceInfoMgr deviceInfoMgr = new DeviceInfoMgr(MainActivity.this);
						deviceInfoMgr.getDeviceInfo();
						RequestPermission();
					}

					@Override
					public void onFailed(String errorMsg) {
						AndroidCallbackUnity.getInstance().Callback("FnSdkInitFailed",errorMsg);
						log("初始化失败");
					}

				});
				 			
			}  
		});
	}
	
	/**
	 * Unity always gets exactly one FnSdkGetServerTime reply. It carries the serverTime field when
	 * the SDK returns data, and an empty string when data is null or the function is unsupported.
	 * The result code goes only to the log.
	 */
	public void GetServerTime() {
		if(isSurportFunc("getServerTime")) {
			SsjjFNSDK.getInstance().invoke(this, "getServerTime", null, new SsjjFNListener() {
				
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					if(data != null) {
						String result = data.get("result");
						String serverTime = data.get("serverTime");
						String serverTimeMS = data.get("serverTimeMS");
						MainActivity.this.log("[GetServerTime] [1:OK,2:Fail] code="+code+",msg="+msg+",result="+result);
						AndroidCallbackUnity.getInstance().Callback("FnSdkGetServerTime",serverTime);
					}else {
						AndroidCallbackUnity.getInstance().Callback("FnSdkGetServerTime","");
					}
				}
			});
		}else {
			AndroidCallbackUnity.getInstance().Callback("FnSdkGetServerTime","");
		}
		
	}
	
	public void setUserListener(){
		runOnUiThread(new Runnable() {  

			@Override  
			public void run() 
			{	
				SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener(){

					@Override
					public void onLoginSucceed(SsjjFNUser user) 
					{
						String info = "";
						info += "name = "  + user.name;
						info += Separator + "uid = " + user.uid;
						info += Separator +  "ext = " + user.ext;
						info += "\n" + "\n" + " 正在进行登录验证...";
							
						mUid = user.uid;
						Config.SetupConfig(user.name,user.uid,user.ext);
						AndroidCallbackUnity.getInstance().Callback("OnComplete",info);
						log("logincomlete fun OnComplete object name " + AndroidCallbackUnity.getInstance().GetGameObjectName());
						log(info);
					}

					@Override
					public void onLoginFailed(String errorMsg) 
					{
						AndroidCallbackUnity.getInstance().Callback("LoginError",errorMsg);
						log("登录失败");
					}
						
					@Override
					public void onLoginCancel() 
					{
						AndroidCallbackUnity.getInstance().Callback("LoginError","登录取消");
						log("登录取消");
					}

					@Override
					public void onSwitchUser(SsjjFNUser user) 
					{
						log("切换账号成功");
						String info = "";
						info += "name = " + user.name;
						info += "@uid = " + user.uid;
						info += "@ext = " + user.ext;
						info += "\n" + "\n" + " 正在进行登录验证...";
						
						mUid = user.uid;
						Config.SetupConfig(user.name,user.uid,user.ext);
						AndroidCallbackUnity.getInstance().Callback("OnComplete",info);
						log(info);
					}

					@Override
					public void onLogout() 
					{
						Config.isLoginDone = false;
						AndroidCallbackUnity.getInstance().Callback("LoginOutSuccess","注销成功");
						log("注销成功");		
					}

					@Override
					public void onLogoutException(String errorMsg) 
					{
						log("注销异常");
					}
				});
			}      
		});
	}
	
	public void login() {
		 runOnUiThread(new Runnable() {  

			@Override  
			public void run() {				 							
				SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
				// TryFix runs right after the login call on the UI thread and its result is
				// ignored. On API 26 and above it may unbind one service connection; see
				// getRunningServiceInfo.
				TryFix(false);
			}      
		});
	}
	
	/**
	 * True only when the raw platform id from FNInfo equals the literal "274"; a null id gives
	 * false.
	 */
	public boolean isJingmoPlatform(){
		String fnpid = FNInfo.getRawFNPid();
		return fnpid!=null && fnpid.equals("274");
	}
	/**
	 * Replies FnSdkIsSupportPay with "1" or "0". On the matched platform, a code of 1 from the
	 * special API gives "1" and any other code gives "0". Every other platform gets "1" without
	 * asking the SDK.
	 */
	public void isJingmoAndChargeable() {
		if(isJingmoPlatform()) {
			log("[isJingmoAndChargeable] 为静默包  rawFNPid="+FNInfo.getRawFNPid());
			SsjjFNSpecial.getInstance().invoke(this, "4399SenselessIsSupportPay", null, new SsjjFNListener() {
				
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					log("[isJingmoAndChargeable] [1:OK,2:Fail] code="+code+",msg="+msg);
					AndroidCallbackUnity.getInstance().Callback("FnSdkIsSupportPay",code==1?"1":"0");
				}
			});
		}else {
			AndroidCallbackUnity.getInstance().Callback("FnSdkIsSupportPay","1");
		}
	}
	
	/**
	 * Off the matched platform this does nothing, and no result is ever reported to Unity.
	 */
	public void openJingmoAccount() {
		if(isJingmoPlatform()) {
			runOnUiThread(new Runnable() {  
				@Override  
				public void run() {
					SsjjFNSpecial.getInstance().invoke(MainActivity.this, "4399SenselessAccountSetFunc", null, null);
				}      
			});
		}
	}
	
	/**
	 * Result code 5 carries the bound phone number under the bind-info key, and the number is only
	 * logged. Other codes log just the code and message, and nothing is returned to Unity.
	 */
	private void getJingmoPhoneNumber() {
		if(isJingmoPlatform()) {
			runOnUiThread(new Runnable() {  
				@Override  
				public void run() {		
					SsjjFNSpecial.getInstance().invoke(MainActivity.this, "4399SenselessGetBindInfo", null, new SsjjFNListener() {
						
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data) {
							
							Log.d(TAB, "[getJingmoPhoneNumber] code:" + code + ",msg:" + msg);
							if(code==5) {
								String phoneNumber = (String) data.getObj("4399_param_get_bindinfo");
								Log.d(TAB, "[getJingmoPhoneNumber] phoneNumber:" + phoneNumber);
							}
						}
					});
				}      
			});
		}
	}
	
	/**
	 * Copies the arguments into an SsjjFNProduct on the UI thread and hands it to the SDK.
	 * Success, failure and cancel each echo the caller's callbackInfo to Unity, under
	 * FnSdkPaySuccess, FnSdkPayFailed or FnSdkPayCancel, so Unity matches a result to its order by
	 * that string. The failure message goes only to the log.
	 */
	public void pay(final String uid, final String productName, final String productDesc, final String price, final String productCount, final int rate, final String productId, final String coinName, final String serverId, final String roleName, final String roleId, final String level, final String callbackInfo) {
		runOnUiThread(new Runnable() {  

			@Override  
			public void run() 
			{	
				// final so the listener callbacks can still read info.callbackInfo after pay
				// returns.
				final SsjjFNProduct info = new SsjjFNProduct();
				info.uid = uid;  
				info.productName = productName;  
				info.productDesc = productDesc;   				
				info.price = price;
				info.productCount = productCount;
				info.rate = rate;
				info.productId = productId;  
				info.coinName = coinName;
				info.callbackInfo = callbackInfo;

				info.serverId = serverId;    
				info.roleName = roleName; 
				info.roleId = roleId;   
				info.level = level; 

				SsjjFNSDK.getInstance().pay(UnityPlayer.currentActivity, info, new SsjjFNPayListener(){

					@Override
					public void onSucceed() 
					{
						AndroidCallbackUnity.getInstance().Callback("FnSdkPaySuccess",info.callbackInfo);
						log("支付成功  productId:" + productId + ",price:" + price + ",uid:" + uid + ",roleName:" + roleName);
					}

					@Override
					public void onFailed(String errorMsg) 
					{
						AndroidCallbackUnity.getInstance().Callback("FnSdkPayFailed",info.callbackInfo);
						log("支付失败 productId:" + productId + ",price:" + price + ",uid:" + uid + ",roleName:" + roleName + ",errorInfo:"+errorMsg);
					}

					@Override
					public void onCancel() 
					{
						AndroidCallbackUnity.getInstance().Callback("FnSdkPayCancel",info.callbackInfo);
						log("订单取消  productId:" + productId + ",price:" + price + ",uid:" + uid + ",roleName:" + roleName);
					}

				});
			}      
		});
	}
	
	/**
	 * showUserCenter, showBBS and showGameCenter call the SDK directly on the caller's thread,
	 * unlike most methods here, and do not check isSurportFunc first.
	 */
	public void showUserCenter() 
	{
		SsjjFNSDK.getInstance().showUserCenter(UnityPlayer.currentActivity);
	}
	public void showBBS() 
	{
		SsjjFNSDK.getInstance().showBBS(UnityPlayer.currentActivity);
	}
	public void showGameCenter() 
	{
		SsjjFNSDK.getInstance().showGameCenter(UnityPlayer.currentActivity);
	}
	
	/**
	 * The support check runs inside the UI-thread runnable, so an unsupported float bar is skipped
	 * silently. hideFloatBar works the same way.
	 */
	public void showFloatBar() {
		runOnUiThread(new Runnable() {  
			
			@Override  
			public void run() {  
				if(isSurportFunc(SsjjFNTag.FUNC_showFloatBar)){
					SsjjFNSDK.getInstance().showFloatBar(UnityPlayer.currentActivity);
				}
			}      
		});  
	}
	
	public void hideFloatBar() {
		runOnUiThread(new Runnable() {  

			@Override  
			public void run() {  
				if(isSurportFunc(SsjjFNTag.FUNC_hideFloatBar)){
					SsjjFNSDK.getInstance().hideFloatBar(UnityPlayer.currentActivity); 
				}
			}      
		});  
	}
	
	/**
	 * The result arrives through onLogout or onLogoutException, registered in setUserListener.
	 */
	public void logout() 
	{
		runOnUiThread(new Runnable() {  

			@Override  
			public void run() {  
				SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
			}      
		});  
	}
	
	/**
	 * Uses the SDK's own switchUser when supported. When only logout is supported, it logs out and
	 * immediately starts a new login; when neither is, nothing happens. Either path reports the
	 * new account through the user listener.
	 */
	public void switchUser(){
		runOnUiThread(new Runnable() {  

			@Override  
			public void run() 
			{
				if(isSurportFunc(SsjjFNTag.FUNC_switchUser))
				{
					SsjjFNSDK.getInstance().switchUser(UnityPlayer.currentActivity);
				}
				else if (isSurportFunc(SsjjFNTag.FUNC_logout))
				{					
					SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
					SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
				}
			}
		});
	}
	
	/**
	 * Releases the share module, then waits for the SDK's exit callback before finishing the
	 * activity and killing the process, so SDK cleanup completes first. Nothing is sent to Unity;
	 * the process ends inside onCompleted.
	 */
	public void releaseSDKAndExitApp() {
		runOnUiThread(new Runnable() {  

			@Override  
			public void run() {	        	
				FNShare.getInstance().release(MainActivity.this);
	        	SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
	        		@Override
	        		public void onCompleted() {
	        			log("SDK释放完资源，游戏可以退出");
	        			onSetupNotificationDone("");
	        			finish();
	        			android.os.Process.killProcess(android.os.Process.myPid()); 
	        		}
	        	});
			}      
		});
	}
	
	/**
	 * Uses the platform exit dialog when supported: onExit runs the full exit and onCancel leaves
	 * the game running. Otherwise it builds a two-button AlertDialog on the current Unity activity
	 * with the same two outcomes. Unity learns which dialog opened through PrintLogInfo.
	 */
	public void showExitDialog() {
		runOnUiThread(new Runnable() {  
			
			@Override  
			public void run() {  
				if(isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)){
					AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","打开SDK的退出界面");
					SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
						
						@Override
						public void onExit() {
							releaseSDKAndExitApp();
						}
						
						@Override
						public void onCancel() {						
						}
					});
				}				
				else
				{					
					AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","打开自带的退出界面");
					AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);                
					builder.setMessage("确定退出吗？");
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
		                public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
		                    releaseSDKAndExitApp();
						}			                
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
		                public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}			                
					});
		
					builder.show();
				}
			}      
		});
	}
	
	/**
	 * The outcome of the version check arrives in mSsjjFNUpdateListener below.
	 */
	public void updateVersion(){
		runOnUiThread(new Runnable() {  
			
			@Override  
			public void run() {  
				SsjjFNSDK.getInstance().checkAndUpdateVersion(UnityPlayer.currentActivity, mSsjjFNUpdateListener);	
			}      
		});
	}
	
	/**
	 * Decides whether the game goes on after a version check. No SD card, network error,
	 * exception, check failure and a cancelled forced update all exit through
	 * releaseSDKAndExitApp. No new version and a cancelled normal update send OnNotNewVersion so
	 * Unity can continue. The two loading states only log and toast.
	 */
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener(){

		@Override
		public void onNotSDCard() 
		{
			String msg = "未发现SD卡";
			log(msg);
			toast(msg);
			releaseSDKAndExitApp();
		}

		@Override
		public void onNotNewVersion() 
		{
			final String msg = "未发现新版本";
			AndroidCallbackUnity.getInstance().Callback("OnNotNewVersion",msg);

			log(msg + " "+"OnNotNewVersion");
			toast(msg);
		}

		@Override
		public void onNormalUpdateLoading() 
		{
			String msg = "普通更新加载中...";
			log(msg);
			toast(msg);
		}

		@Override
		public void onNetWorkError() 
		{
			String msg = "检查更新网络错误";
			log(msg);
			toast(msg);
			releaseSDKAndExitApp();
		}

		@Override
		public void onForceUpdateLoading() 
		{
			String msg = "强制更新加载中...";		
			log(msg);
			toast(msg);
		}

		@Override
		public void onException(String errorMsg) 
		{
			String msg = "更新异常";
			log(msg);
			toast(msg);
			releaseSDKAndExitApp();
		}

		@Override
		public void onCheckVersionFailure()
		{
			String msg = "检测版本失败";
			log(msg);
			toast(msg);
			releaseSDKAndExitApp();
		}

		@Override
		public void onCancelNormalUpdate() 
		{
			String msg = "用户取消普通更新";
			log(msg);
			toast(msg);
			AndroidCallbackUnity.getInstance().Callback("OnNotNewVersion","取消普通更新");
		}

		@Override
		public void onCancelForceUpdate() 
		{
			String msg = "用户取消强制更新";
			releaseSDKAndExitApp();
			log(msg);
			toast(msg);
		}
	};
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		SsjjFNSDK.getInstance().onNewIntent(intent);
	}
	/**
	 * Every result goes first to the SDK and then to the photo handler. The photo handler ignores
	 * non-OK results and request codes other than SELECT_PICTURE and CLIP_PICTURE.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		onActivityResultPicture(requestCode,resultCode,data);
	}
	
	@Override
	protected void onStart() {
		log("onStart()");
		super.onStart();
		SsjjFNSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		log("onResume()");
		super.onResume();
		SsjjFNSDK.getInstance().onResume();
		// Hides the input helper's edit-box message each time the activity returns to the
		// foreground.
		mInputDialogHelper.hideEditBoxMessage();
	}

	@Override
	protected void onStop() {
		log("onStop()");
		super.onStop();
		SsjjFNSDK.getInstance().onStop();
	}
	
	@Override
	protected void onRestart() {
		log("onRestart()");
		super.onRestart();	
		SsjjFNSDK.getInstance().onRestart();
	}
	
	@Override
	protected void onPause() {
		log("onPause()");
		// onSetupNotificationDone only logs; it runs before super.onPause.
		onSetupNotificationDone("");
		super.onPause();
		SsjjFNSDK.getInstance().onPause();
	}
	
	@Override
	protected void onDestroy() {
		log("onDestroy()");
		super.onDestroy();
		SsjjFNSDK.getInstance().onDestroy();		
	}
	
	/**
	 * This method and the log* methods after it forward game-progress events to the SDK's
	 * reporting calls on the UI thread and send nothing back to Unity.
	 */
	public void logLoginFinish(final String uid){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				SsjjFNSDK.getInstance().logLoginFinish(uid);	
			}      
		});
	}
	
	public void logSelectServer(final String roleLevel, final String userName, final String serverId) {
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);	
			}      
		});
	}
	
	public void logCreateRole(final String roleId, final String roleName, final String serverId, final String serverName) {
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);	
			}      
		});
	}
	
	public void logEnterGame(final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName) {
		runOnUiThread(new Runnable() {
			
			@Override  
			public void run() 
			{  
				SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName); 

				// Unlike the other progress logs, this one also echoes the role level to Unity as
				// PrintLogInfo.
				AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","logEnterGame: " + roleLevel);
			}			  
		});
	}
	
	public void logRoleLevel(final String roleLevel, final String serverId) {
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);  
			}      
		});
	}
	/**
	 * Goes through the generic invoke under the name logGiftCodeActive. Code 0 is logged as
	 * success and any other code as failure with the SDK message; Unity gets no callback.
	 */
	public void logGiftCodeActive(final String uid,final String roleId,final String roleName,final String roleLevel,final String serverId, final String serverName,final String giftCode) {
		Log.d(TAB,"[logGiftCodeActive] uid:" + uid + ",roleId:" + roleId + ",roleName:"+roleName+",roleLevel:"+roleLevel+",serverId:"+serverId+",serverName:"+serverName+",giftCode:"+giftCode);
		
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{
				SsjjFNParams params = new SsjjFNParams();
				params.add("uid", uid);
				params.add("roleId", roleId);
				params.add("roleName", roleName);
				params.add("roleLevel", roleLevel);
				params.add("serverId", serverId);
				params.add("serverName", serverName);
				params.add("giftCode", giftCode);
				SsjjFNSDK.getInstance().invoke(MainActivity.this, "logGiftCodeActive", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						if(code == 0){
							log("激活日志上报成功  giftCode:" + giftCode);
						}else{
							log("激活日志上报失败  giftCode:" + giftCode + ", msg:" + msg);
						}
					}
				});
			}      
		});
	}
	
	/**
	 * Each qihoo, uc and momo method below runs on the UI thread and calls its SsjjFNSpecial API
	 * only when isSurportApi reports it, so on other platforms they do nothing.
	 */
	public void qihooRegRealName(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName)){
					SsjjFNSpecial.getInstance().qihooRegRealName(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.QihooRegRealNameListener(){
						
						@Override  
						public void onCompleted(String cardNo){
						}
		
					});
				}
			}      
		});
	}
	
	public void qihooQueryAntiAddiction(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction)){
					SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener(){
						
						@Override  
						public void onCompleted(String content){
							if("0".equals(content)){
								
							}else if("1".equals(content)){

							}else if("2".equals(content)){
						
							}
						}				
					});
				}
			}      
		});
	}
	
	public void ucShowVipPage(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage)){
					SsjjFNSpecial.getInstance().ucShowVipPage(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.UCShowVipPageListener() {
						
						@Override
						public void onFailed() {
							
						}
						
						@Override
						public void onExitPage() {
							
						}
					});
				}
			}      
		});
	}
	
	/**
	 * Shows a non-cancelable progress dialog and, on success, lists friend names one per line in
	 * an AlertDialog. The progress dialog is dismissed on both success and failure. authType 0 is
	 * passed through as it stands.
	 */
	public void momoGetFriendList(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList)){
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
					
			  		int authType = 0;
			  		SsjjFNSpecial.getInstance().momoGetFriendList(authType, new SsjjFNSpecialAdapter.MomoFriendListListener() {
			  			
			  			@Override
			  			public void onFriendListSuccess(ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> friendList) {
			  				StringBuffer sb = new StringBuffer();
			  				// Each pass overwrites momoOtherUid, so afterwards it holds the last
			  				// friend's userId; an empty list leaves the old value.
			  				for (SsjjFNSpecialAdapter.MomoUserInfo info : friendList) {
			  					sb.append(info.name).append("\n");
			  					momoOtherUid = info.userId;
			  				}
			  				new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("朋友资料").setMessage(sb.toString()).show();
			  				dialog.dismiss();
			  			}
			  			
			  			@Override
			  			public void onFriendListFailed() {
			  				dialog.dismiss();
			  			}
			  		});
				}
			}      
		});
	}
	
	public void momoGetUserInfo(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)){
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
			  		SsjjFNSpecial.getInstance().momoGetUserInfo(new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
			  			
			  			@Override
			  			public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
			  				new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("个人资料").setMessage(userInfo.toString()).show();
			  				dialog.dismiss();
			  			}
			  			
			  			@Override
			  			public void onGetInfoFailed() {
			  				Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
			  				dialog.dismiss();
			  			}
			  		});
				}
			}      
		});
	}
	
	public void momoGetUserInfo(final String otherUserId){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)){
					// A null id shows a toast and makes no request, so no progress dialog is
					// opened.
					if (otherUserId == null) {
						Toast.makeText(UnityPlayer.currentActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();
					} else {
						final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
						SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
							
							@Override
							public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
								new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("他人资料").setMessage(userInfo.toString()).show();
								dialog.dismiss();
							}
							
							@Override
							public void onGetInfoFailed() {
								Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				}
			}      
		});
	}
	
	public void momoGetShareWithUiItent(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent)){
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享", "正在分享，请稍后...", true, false);
					
					// The share uses these fixed local values rather than anything passed from
					// Unity. Success, failure and cancel each show a toast and dismiss the dialog.
					int type = 2;
					String content = "分享内容";
					String image = "/mnt/sdcard/test.png";
					String callbackid = "U678";
					SsjjFNSpecial.getInstance().momoGetShareWithUiItent(UnityPlayer.currentActivity, type, content, image, callbackid, new SsjjFNSpecialAdapter.MomoShareListener() {
						
						@Override
						public void onShareSuccess() {
							Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						@Override
						public void onShareFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						@Override
						public void onShareCancel() {
							Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			}      
		});
	}
	
	public void momoShareToFeed(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed)){
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到留言板", "正在分享，请稍后...", true, false);
					
					String content = "分享内容";
					// The feed share is sent with a fixed text and a null image file.
					File image = null;
					String callbackid = "U678";
					SsjjFNSpecial.getInstance().momoShareToFeed(UnityPlayer.currentActivity, content, image, callbackid, new SsjjFNSpecialAdapter.MomoShareListener() {
						
						@Override
						public void onShareSuccess() {
							Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						@Override
						public void onShareFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						@Override
						public void onShareCancel() {
							Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			}      
		});
	}
	
	public void momoShareToFriend(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend)){
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到好友", "正在分享，请稍后...", true, false);
					// The friend share is sent with an empty friendId.
					String friendId = "";
					String content = "分享内容";
					String callbackid = "U678";
					SsjjFNSpecial.getInstance().momoShareToFriend(UnityPlayer.currentActivity, friendId, content, callbackid, new SsjjFNSpecialAdapter.MomoShareListener() {
						
						@Override
						public void onShareSuccess() {
							Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						@Override
						public void onShareFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
						@Override
						public void onShareCancel() {
							Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			}      
		});
	}
	
	public void momoShowUserCenterLogo(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo)){
					// The logo is shown at position 2; what that value means is up to the special
					// API.
					int position = 2;
					SsjjFNSpecial.getInstance().momoShowUserCenterLogo(UnityPlayer.currentActivity, position);
				}
			}      
		});
	}
	
	public void momoHideUserCenterLogo(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo)){
					SsjjFNSpecial.getInstance().momoHideUserCenterLogo(UnityPlayer.currentActivity);
				}
			}      
		});
	}
	
	public void momoShowUserCenter(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter)){
					SsjjFNSpecial.getInstance().momoShowUserCenter(UnityPlayer.currentActivity);
				}
			}      
		});
	}
	
	public void momoFeedback(){
		runOnUiThread(new Runnable() {
			  
			@Override  
			public void run() 
			{	
				if(SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback)){
					SsjjFNSpecial.getInstance().momoFeedback(UnityPlayer.currentActivity);
				}
			}      
		});
	}
	
	public boolean isSurportFunc(String func){
		return SsjjFNSDK.getInstance().isSurportFunc(func);
	}
		
	/**
	 * Reports support for eight SDK functions as alternating name and "true"/"false" fields joined
	 * by Separator, with no trailing separator. The loop writes every entry but the last with a
	 * separator after its value, and the last entry is appended without one. With A supported and
	 * B not, the message is A<sep>true<sep>B<sep>false.
	 */
	public void initSupportFuncCallBackUnity(){
		runOnUiThread(new Runnable() {  
			
			@Override  
			public void run() {
				String[] funcList = new String[] {
					SsjjFNTag.FUNC_hideFloatBar,
					SsjjFNTag.FUNC_logout,
					SsjjFNTag.FUNC_showBBS,
					SsjjFNTag.FUNC_showFloatBar,
					SsjjFNTag.FUNC_showGameCenter,
					SsjjFNTag.FUNC_showPlatformExitDialog,
					SsjjFNTag.FUNC_showUserCenter,
					SsjjFNTag.FUNC_switchUser
				};				
				
				String msg = "";				
				for (int i = 0; i < funcList.length - 1; i++) {
					boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcList[i]);
					if(result){
						msg = msg + funcList[i] + Separator + "true" + Separator;
					}else{
						msg = msg + funcList[i] + Separator + "false" + Separator;
					}
				}
				boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcList[funcList.length - 1]);
				if(result){
					msg = msg + funcList[funcList.length - 1] + Separator + "true" ;
				}else{
					msg = msg + funcList[funcList.length - 1] + Separator + "false" ;
				}
				AndroidCallbackUnity.getInstance().Callback("FnSdkInitSupprotFunction",msg);
				log(msg);
			}
		});		
	}
	
	/**
	 * Initialises the share module, then replaces the hidden-channel list from the comma-separated
	 * argument.
	 */
	public void InitWXSdk(String appId,String hideShareeWay) {
		Log.d(TAB, "[InitWXSdk] appId        ="+appId);
		Log.d(TAB, "[InitWXSdk] hideShareType="+hideShareeWay);		
		FNShare.getInstance().init(this);
		setHideShareType(hideShareeWay);
	}
	
	/**
	 * A null argument keeps the current list. Any other string clears it first, even "", which
	 * splits into one empty element and leaves the list empty. Blank entries are skipped but the
	 * rest are not trimmed, so "a, b" stores "a" and " b".
	 */
	private void setHideShareType(String hideShareeWay){
			String[] types = null;
			if(hideShareeWay!=null) {
				types = hideShareeWay.split(",");
			}
			if(types != null && types.length > 0) {
				hideShareTypeList.clear();
				for(int i=0,size=types.length;i<size;i++) {
					String str = types[i];
					if(str!=null && str.trim().length() > 0) {
						hideShareTypeList.add(str);
					}
				}
			}
	}
	
	@SuppressLint("ShowToast")
	public void shareLink(String title,String desc,final String link){
		String mTitle = title;
		String mDesc = desc;
		Log.d(TAB, "[shareLink] title:" + title);
		Log.d(TAB, "[shareLink] desc :" + desc);
		Log.d(TAB, "[shareLink] link :" + link);
		Log.d(TAB, "[shareLink] iconLocalAbsPath:" + iconLocalAbsPath);
		// The title and description from the last successful getShareUrl override the caller's
		// when both are non-empty. The link is always the caller's, and the thumbnail is
		// iconLocalAbsPath, which may still be null.
		if(shareTitle!=null && !shareTitle.equals("") && shareDesc!=null && !shareDesc.equals("")) {
			mTitle = this.shareTitle;
			mDesc  = this.shareDesc;
		}
		Log.d(TAB, "[shareLink] mTitle:" + mTitle);
		Log.d(TAB, "[shareLink] mDesc :" + mDesc);
		
		final String finalTitle = mTitle;
		final String finalDesc = mDesc;
		// The Thread object is used only as a Runnable. runOnUiThread calls its run method on the
		// UI thread, and no new thread is started.
		runOnUiThread(new Thread() {  
		   
			public void run() {	
				MainActivity.this.doWxShare(FNShareFactory.createLink(finalTitle,finalDesc,link,MainActivity.this.iconLocalAbsPath),"链接");	
			}  
		}); 
	}
	
	@SuppressLint("ShowToast")
	public void shareImage(final String imagePath){
		Log.d(TAB, "[shareImage] imagePath:" + imagePath);
		runOnUiThread(new Thread() {  
			   
			public void run() {	
				MainActivity.this.doWxShare(FNShareFactory.createImage(imagePath),"图片");	
			}  
		}); 
	}
	
	/**
	 * Filters the SDK's supported channel list through hideShareTypeList into finalShareList and
	 * opens the share panel with that list. Results go to UnitiyWxListener.Instance, not to
	 * AndroidCallbackUnity; prefixTip only labels the log lines.
	 */
	private void doWxShare(FNShareItem shareItem,final String prefixTip){
		List<String> shareToList = FNShare.getInstance().getSurportList();    
		Log.d(TAB, "[doWxShare] shareToList.size="+shareToList.size());
		finalShareList.clear();
		for(int i=0;i<shareToList.size();i++) {
			String tmp = shareToList.get(i);
			if(!hideShareTypeList.contains(tmp)) {
				finalShareList.add(tmp);
			} else {
				Log.d(TAB, "[doWxShare] hide share channel = "+tmp);
			}
		}
		for(int i=0;i<finalShareList.size();i++) {			
			Log.d(TAB, "[doWxShare] show share channel = "+finalShareList.get(i));
		} 
		FNShare.getInstance().share(this, finalShareList, shareItem, new FNShareListener() {
			
			@Override
			public void onSucceed(FNShareItem shareItem) {
				Log.d(TAB, prefixTip + "分享成功");
				UnitiyWxListener.Instance.onDone();
				
			}
			
			@Override
			public void onFail(FNShareItem shareItem, String errMsg) {
				Log.d(TAB, prefixTip + "分享失败");
				UnitiyWxListener.Instance.onFail();
			}
			
			@Override
			public void onCancel(FNShareItem shareItem) {
				Log.d(TAB, prefixTip + "分享被取消");
				UnitiyWxListener.Instance.onCancel();
			}
		});
	}
	
	/**
	 * With a cached short link, it clears shareTitle and shareDesc so shareLink falls back to its
	 * caller's text, pushes the link to chat and reports it at once. Otherwise it calls the SDK
	 * method named by methodName. On code 0 it stores the title, description and full URL, draws
	 * the app icon into the QR image decoded from qrdata, saves both images, pushes the link to
	 * chat, caches it and reports it. Other codes are only logged.
	 */
	public void getShareUrl(final String uid, final String dbid, final String roleName, final String roleLevel, final String serverId, final String serverName, final String callbackInfo, final String localAbsPath, final String methodName){
		if(shareEwmLink != null && shareEwmLink.length()>0) {
			shareTitle = "";
			shareDesc   = "";
			sendFNChat(shareEwmLink,shareFullUrl);
			UnitiyWxListener.Instance.onGetShareUrl(shareEwmLink);
		} else {
			runOnUiThread(new Thread() {  
			   
				public void run() {		
					SsjjFNParams params = new SsjjFNParams();
					params.add("uid", uid);
					params.add("roleId", dbid);
					params.add("roleName", roleName);
					params.add("roleLevel", roleLevel);
					params.add("serverId", serverId);
					params.add("serverName", serverName);
					params.add("callbackInfo", callbackInfo);
			
					Log.d(TAB, "[getShareUrl] methodName="+methodName);
					SsjjFNSDK.getInstance().invoke(MainActivity.this, methodName, params, new SsjjFNListener() {
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data) {
							if(code == 0){
								String url = data.get("url");
								MainActivity.this.shareFullUrl = data.get("fullurl");
								String qrdata = data.get("qrdata");
								MainActivity.this.shareTitle = data.get("title");
								MainActivity.this.shareDesc = data.get("desc");
								
								Bitmap bitmap = base64ToBitmap(qrdata);
								
								if(MainActivity.this.packageInfo!=null){
									Bitmap icon = drawableToBitmap(MainActivity.this.packageInfo.applicationInfo.loadIcon(getPackageManager()));
									bitmap = addQRCodeIcon(bitmap,icon);
									// The icon is saved in the same folder as the QR file: for
									// /a/b/ewm.png this gives /a/b/app_icon.png. A path without a
									// slash gives plain app_icon.png, because lastIndexOf returns
									// -1 and substring(0, 0) is empty.
									MainActivity.this.iconLocalAbsPath = localAbsPath.substring(0,localAbsPath.lastIndexOf("/") + 1);
									MainActivity.this.iconLocalAbsPath = iconLocalAbsPath + "app_icon.png";
									Log.d(TAB, "[getShareUrl] iconLocalAbsPath=" + MainActivity.this.iconLocalAbsPath);
									bitmapToPng(icon,MainActivity.this.iconLocalAbsPath);
								}
								
								Log.d(TAB, "[getShareUrl] [OK] url:" + url + ",ewmPath:" + localAbsPath + ",bitmap:" + bitmap + ",packageInfo:"+MainActivity.this.packageInfo);
								
								// If qrdata did not decode, bitmap is null and nothing is written,
								// but the link is still cached and reported.
								bitmapToPng(bitmap,localAbsPath);
								sendFNChat(url,MainActivity.this.shareFullUrl);
								MainActivity.this.shareEwmLink = url;
								
								UnitiyWxListener.Instance.onGetShareUrl(url);
								
							}else{
								Log.d(TAB, "getShareUrl fail code:" + code + ",msg:"+msg);
							}
							
						}
					});
			
				}  
			});
		}
	}
	
	
   /**
    * Returns null when the decoded bytes are not an image. Base64.decode throws
    * IllegalArgumentException on malformed input.
    */
   private Bitmap base64ToBitmap(String base64Data) {
	   byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
	   return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
   }
   
   /**
    * Reuses a BitmapDrawable's own bitmap and renders any other drawable onto a new ARGB_8888
    * bitmap. The sizes are clamped to at least 1 because drawables without an intrinsic size
    * report -1, and createBitmap rejects sizes that are not positive.
    */
   private Bitmap drawableToBitmap(Drawable drawable) {
	   if(drawable instanceof BitmapDrawable) {
		   return ((BitmapDrawable)drawable).getBitmap();
	   }
	   int w = Math.max(1, drawable.getIntrinsicWidth());
	   int h = Math.max(1, drawable.getIntrinsicHeight());
	   Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	   Canvas canvas = new Canvas(out);
	   drawable.setBounds(0, 0, w, h);
	   drawable.draw(canvas);
	   return out;
   }
   
   /**
    * Returns a mutable copy of the QR bitmap with the whole icon scaled into a centred box a
    * quarter of each side, or null when either input is null. For a 400x400 QR, fillW and fillH
    * are 100 and the icon lands at left 150, top 150, right 250, bottom 250. The input bitmap
    * itself is left unchanged.
    */
   private Bitmap addQRCodeIcon(Bitmap ewmBitmap, Bitmap iconBitmap) {
	   	Bitmap bitmap = null;
	   	if(ewmBitmap!=null && iconBitmap!=null){
	   		float fill_percent = 0.25f;
		   	bitmap = ewmBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(); 
			paint.setAntiAlias(true);
	
		    int width = bitmap.getWidth();
		    int height = bitmap.getHeight();
		    int fillW = (int)(width * fill_percent);
		    int fillH = (int)(height * fill_percent);
		    
		    Rect src = new Rect();
		    src.left = 0;
		    src.right = iconBitmap.getWidth();
		    src.top = 0;
		    src.bottom = iconBitmap.getHeight();
		    
		    Rect dst = new Rect();
		    dst.left = (width - fillW)/2;
		    dst.right = dst.left + fillW;
		    dst.top = (height - fillH)/2;
		    dst.bottom = dst.top + fillH;
		    
		    canvas.drawBitmap(iconBitmap, src, dst, paint);
			canvas.save();
			canvas.restore();
	   	}
		return bitmap;
   }
   
   /**
    * Deletes any existing file and writes the bitmap as PNG; PNG is lossless, so the quality value
    * 100 has no effect. A null bitmap writes nothing, and I/O errors are logged rather than
    * thrown, so callers cannot tell whether the file was written.
    */
   private void bitmapToPng(Bitmap bitmap, String localAbsPath){
	   if(bitmap != null){
		   File file = new File(localAbsPath);
		   if(file.exists()){
			   file.delete();
		   }
		   FileOutputStream out;
		   try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				Log.d(TAB, "bitmap has save to:" + localAbsPath);
		   }catch(Exception ex) {
				Log.e(TAB, "bitmap to png error:" + ex.getMessage());
			}
	   }
   }
	
   /**
    * Prefixes every line, not only the first: "a\nb" becomes "fnsdk: a" and "fnsdk: b" in one
    * Log.i entry. A null message logs the text "null".
    */
   private void log(String msg) {	   
		Log.i(TAB,"fnsdk: " + (msg==null ? "null" : msg.replace("\n","\nfnsdk: ")));
	   }
	
   /**
    * Posted to the UI thread so SDK callbacks on other threads can call it. mIsDebug is read when
    * the runnable runs, not when toast is called.
    */
   private void toast(final String msg) {
		runOnUiThread(new Thread() {  
		   @Override
			public void run() {	
				if(mIsDebug){
					Toast.makeText(MainActivity.this,msg, Toast.LENGTH_SHORT).show();   
				}
			}  
		});   
	}
	
	private void setMsgText(final String msg) {
		runOnUiThread(new Thread() {  
			
			@Override
			public void run() 
			{	
				
			}
		});
	}
	
	private String getCurMsg() 
	{
		return "";
	}
	
	/**
	 * Only retargets AndroidCallbackUnity. Unlike setAndroidCallbackUnityObjectName, it does not
	 * create a share listener.
	 */
	public void setUpdateCallBack(String gameobjectName)
	{
		AndroidCallbackUnity.getInstance().Init(gameobjectName);
	}
	
	public void gotoNetworkSetting()
	{
		Log.d(TAB, "gotoNetworkSetting");
		// Above API 10 this opens the general settings screen; API 10 and below opens wireless
		// settings.
		if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.GINGERBREAD_MR1){
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
	
	/**
	 * Schedules the launcher intent two seconds ahead with AlarmManager RTC and then exits through
	 * releaseSDKAndExitApp, so the alarm relaunches the app after the process ends.
	 * FLAG_CANCEL_CURRENT replaces any earlier pending restart.
	 */
	public void restartGame()
	{
		Log.i(TAB, "restartGame");
		Intent launchIntent = getBaseContext().getPackageManager()
		.getLaunchIntentForPackage( getBaseContext().getPackageName() );
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = null;
		// Above API 30 a PendingIntent must declare whether it is mutable, so FLAG_IMMUTABLE is
		// added only there.
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
		{
			pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		}else{
			pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		}

		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+2000, pendingIntent);
		releaseSDKAndExitApp();
	}
	
	public void setupDailyNotification(String id, String time, String date,
                    String type, String tag, String title,
                    String titleBanner, String content, int isAdd) {
		log("setupDailyNotification():" + time);
	}
	
	public void addNotification(long time)
	{
		
	}
	
	public void onSetupNotificationDone(String interval){
		log("onSetupNotificationDone()" + " data = " + interval);
	}
	
	public void cancelRecord(int id) {
		log("cancelRecord"+" tag = " + id);
	}
	
	public void addRecord(int id){
		log("addRecord" + " tag = " + id);
	}
	
	/**
	 * Always returns the package name from ApplicationInfo. The flag only limits the debug log to
	 * the first call; sHA1 also goes through this override.
	 */
	@Override
	public String getPackageName()
	{
		if(!hasGetPackname){
			Log.d(TAB,"getPackageName:"+getApplicationInfo().packageName);
			hasGetPackname = true;
		}
		return getApplicationInfo().packageName;
	}
	
	public String getGetChannelId(){
		return FNInfo.getSYChannel();
	}
	
	public String getProxyIp(String local,int port,String server)
	{
		return "";
	}
	
	public void startPushService(String localId,String localName,String serverId)
	{

	}
	
	public void stopPushService(){

	}
	
	/**
	 * The clip has a null label and replaces the current primary clip.
	 */
	public void SetClipData(String str)
	{
		Log.d(TAB, "clip data="+str);
		ClipboardManager clipboard = (ClipboardManager)instance.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(null, str);
		clipboard.setPrimaryClip(clip);		
	}
	
	/**
	 * Returns "" when the clipboard is empty or its first item has no text; otherwise only the
	 * first item's text.
	 */
	public String GetClipData()
	{		
		ClipboardManager clipboard = (ClipboardManager)instance.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip(); 
		if(clip==null || clip.getItemCount() <= 0){
			return "";
		}
		CharSequence text = clip.getItemAt(0).getText();
		return text == null ? "" : text.toString();
	}
	
	/**
	 * Reads the sticky ACTION_BATTERY_CHANGED intent by registering a null receiver, which returns
	 * the last broadcast without subscribing. The result is level|scale|charging, where charging
	 * is 1 for charging or full: level 57 of 100 on a charger gives "57|100|1".
	 */
	public String getBattery(){
		  IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		  Intent intent = instance.registerReceiver(null, ifilter);
		  int currtntBattery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		  int totalBattery = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		  int chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		  boolean isCharging = chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
		                  		chargeStatus == BatteryManager.BATTERY_STATUS_FULL;
		  return isCharging ? currtntBattery+"|"+totalBattery+"|1" : currtntBattery+"|"+totalBattery+"|0";
		}
	
	/**
	 * Country comes before language: a zh_CN locale gives "CN-zh", and a locale with no country
	 * gives something like "-en".
	 */
	public String getLanguage(){
		Configuration config = instance.getResources().getConfiguration();
		Locale sysLocale = config.locale;
		return sysLocale.getCountry() + "-" + sysLocale.getLanguage();
	}
	
	/**
	 * Returns "" when there is no BSSID, meaning no access point is connected. Otherwise it joins
	 * the signal level, from 0 to 4, and the link speed in Mbps with '|', for example "3|72".
	 */
	public String getWifiInfo(){
		String str = "";
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo.getBSSID() != null){
			int wstrength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
			int wspeed    = wifiInfo.getLinkSpeed(); 
			str = wstrength + "|" + wspeed;
		}
		return str;
	}
	
	public void showEditBox(String content, String limit, String posX, String posY,String fontSize,String boxX,String boxY)
	{
		// All position, size and limit values are passed as strings exactly as Unity sent them.
		mInputDialogHelper.showInputDialog(content, limit, posX, posY, fontSize, boxX, boxY);
	}
	
	public void Shake(long time)
	{
		// time is in milliseconds.
		mVibrator.vibrate(time);
	}
	
	public void StopShake()
	{
		mVibrator.cancel();
	}
	
	/**
	 * Joins the names of the running app processes, each followed by '%', so two processes give
	 * "a%b%"; the list is also logged.
	 */
	public String gethacker()
	{
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
		String  processNames = "";
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : lists) {
			processNames += appProcessInfo.processName + "%";
		}
		Log.d(TAB,processNames);
		return processNames;
	}
		
	public void showLog(String msg){
		Log.d(TAB, msg);
	}
	
	//GVoice-------------------------------------------------------------------------------------------
	public void startTalk()
	{
		// These voice wrappers do nothing when mVoiceTool is null, and the volume getters below
		// return 0 in that case.
		log("startTalk");
		if(mVoiceTool!=null)
			mVoiceTool.StartToRecordVoice();
	}
	
	public void stopTalk() throws IOException
	{
		log("stopTalk");
		if (mVoiceTool != null)
			mVoiceTool.stopTalk();
		
	}
	
	public void cancelTalk()
	{
		log("cancelTalk");
		if(mVoiceTool != null) 
			mVoiceTool.cancelTalk();
	}

	public void playMusic(String path)
	{
		log("playMusic");
		if (mVoiceTool != null)
			mVoiceTool.playMusic(path);
	}
	
	public void stopPlayMusic(){
		log("stopPlayMusic");
		if (mVoiceTool != null)
			mVoiceTool.stopPlayMusic();
	}
	
	public void recoverMusicVolume()
	{
		log("recoverMusicVolume");
		if(mVoiceTool != null)
			mVoiceTool.RecoverOriginMusicVolume();
	}

	public void setVoiceVolume(float value){
		log("setVoiceVolume:"+value);
		if(mVoiceTool != null)
			mVoiceTool.setVoiceVolume(value);
	}

	public int getSystemMusicMaxVolume(){
		return mVoiceTool!=null ? mVoiceTool.getSystemMusicMaxVolume() : 0;
	}

	public void setVoiceSystemMusicVolume(int value){
		log("setVoiceSystemMusicVolume:"+value);
		if(mVoiceTool != null)
			mVoiceTool.setVoiceSystemMusicVolume(value);
	}

	public int getVoiceSystemMusicVolume()
	{
		return mVoiceTool!=null ? mVoiceTool.getVoiceSystemMusicVolume() : 0;
	}
	/*******************实时语音接口******************/
	public void startRealTimeVoiceRecord(){
		// The real-time wrappers pass straight through to RealTimeVoiceTool; playRealTimeVoice
		// hands the raw byte array over as received.
		mRealTimeVoiceTool.startRecord();
	}

	public void stopRealTimeVoiceRecord(){
		mRealTimeVoiceTool.stopRecord();
	}

	public void playRealTimeVoice(byte[] bytes){
		mRealTimeVoiceTool.playVoice(bytes);
	}

	public void stopPlayRealTimeVoice(){
		mRealTimeVoiceTool.stopPlayVoice();
	}

	public String getPCMPath()
	{
		// Reads pcmpath from the VoiceTool created in initGVoice.
		return mVoiceTool.pcmpath;
	}
	
	/**
	 * Stores whether loading succeeded, meaning code 0, in Config.isLoadShareConfig and sends the
	 * raw code to Unity as LoadShareConfigCallback.
	 */
	public void initLoadShareConfig(final String uid, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName){
		runOnUiThread(new Thread() {  
			   
			public void run() {		
				SsjjFNParams params = new SsjjFNParams();
				params.add("uid", uid);
				params.add("roleId", roleId);
				params.add("roleName", roleName);
				params.add("roleLevel", roleLevel);
				params.add("serverId", serverId);
				params.add("serverName", serverName);
				Log.d(TAB, "[initLoadShareConfig] uid:" + uid);
				Log.d(TAB, "[initLoadShareConfig] roleId:" + roleId);
				Log.d(TAB, "[initLoadShareConfig] roleName:" + roleName);
				Log.d(TAB, "[initLoadShareConfig] roleLevel:" + roleLevel);
				Log.d(TAB, "[initLoadShareConfig] serverId:" + serverId);
				Log.d(TAB, "[initLoadShareConfig] serverName:" + serverName);
				SsjjFNSDK.getInstance().invoke(MainActivity.this, "loadShareConfig", params, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						Log.d(TAB, "[loadShareConfig] code:" + code + ",msg:" + msg);
						Config.isLoadShareConfig = code == 0;
						AndroidCallbackUnity.getInstance().Callback("LoadShareConfigCallback",""+code);
					}
				});
		
			}  
		});
	}
	
	/**
	 * Builds params from two key/value pairs sent by Unity plus the key:value list in args. If
	 * parserArgs fails, which happens for null args, Unity gets "1," and no SDK call is made.
	 * Otherwise the reply is "code,savePath", with savePath empty unless code is 0, for example
	 * "0,/x/img.png" or "3,". An exception before the invoke is logged and Unity gets nothing.
	 */
	public void createShareImage(final String savePathKey,final String savePathValue,final String bgPathKey,final String bgPathValue,final String args){
		runOnUiThread(new Thread() {  
			   
			public void run() {	
				try{
					Log.d(TAB, "[createShareImage] args:" + args);
					SsjjFNParams params = new SsjjFNParams();
					params.add(savePathKey, savePathValue);
					params.add(bgPathKey, bgPathValue);
					Log.d(TAB, "[createShareImage] "+savePathKey+"="+savePathValue);
					Log.d(TAB, "[createShareImage] "+bgPathKey+"="+bgPathValue);
					
					Log.d(TAB, "[createShareImage] start parser args：" + args );
					boolean result = MainActivity.this.parserArgs(params,args,"createShareImage");
					
					if(!result){
						AndroidCallbackUnity.getInstance().Callback("CreateShareImageCallback","1,");
					}else{
						Log.d(TAB, "[createShareImage] start invoke createShareImage");
						SsjjFNSDK.getInstance().invoke(MainActivity.this, "createShareImage", params, new SsjjFNListener() {
							@Override
							public void onCallback(int code, String msg, SsjjFNParams data) {
								String savePath = "";
								if(code == 0){
									savePath = data.get("savePath");
								}
								Log.d(TAB, "[createShareImage] code:" + code + ",msg:" + msg + ",savePath:" + savePath);
								AndroidCallbackUnity.getInstance().Callback("CreateShareImageCallback",""+code+","+savePath);
						
							}
						});
					}
				}catch(Exception e){
					Log.d(TAB, "[createShareImage] Error message:" + e.getMessage());
					e.printStackTrace();
				}
					
				 
		
			}  
		});
	}
	
	/**
	 * Works like createShareImage, with a third path pair and the MergeTextToImageCallback name; a
	 * failure in parserArgs sends "1,".
	 */
	public void mergeTextToImage(final String savePathKey,final String savePathValue,final String shareImagePathKey,final String shareImagePathValue,final String shareBgPathKey,final String shareBgPathValue,final String args){
		runOnUiThread(new Thread() {  
			   
			public void run() {	
				try{
					Log.d(TAB, "[mergeTextToImage] "+savePathKey+"="+savePathValue);
					Log.d(TAB, "[mergeTextToImage] "+shareImagePathKey+"="+shareImagePathValue);
					Log.d(TAB, "[mergeTextToImage] "+shareBgPathKey+"="+shareBgPathValue);
					Log.d(TAB, "[mergeTextToImage] args:" + args);
					SsjjFNParams params = new SsjjFNParams();
					params.add(savePathKey, savePathValue);
					params.add(shareImagePathKey, shareImagePathValue);
					params.add(shareBgPathKey, shareBgPathValue);
					
					boolean result = MainActivity.this.parserArgs(params,args,"mergeTextToImage");
					
					if(!result){
						AndroidCallbackUnity.getInstance().Callback("MergeTextToImageCallback","1,");
					}else{
						Log.d(TAB, "[createShareImage] start invoke mergeTextToImage");
						SsjjFNSDK.getInstance().invoke(MainActivity.this, "mergeTextToImage", params, new SsjjFNListener() {
							@Override
							public void onCallback(int code, String msg, SsjjFNParams data) {
								String savePath = "";
								if(code == 0){
									savePath = data.get("savePath");
								}
								Log.d(TAB, "[mergeTextToImage] code:" + code + ",msg:" + msg + ",savePath:" + savePath);
								AndroidCallbackUnity.getInstance().Callback("MergeTextToImageCallback",""+code+","+savePath);
						
							}
						});
					}
				}catch(Exception e){
					Log.d(TAB, "[mergeTextToImage] Error message:" + e.getMessage());
					e.printStackTrace();
				}
					
				 		
				
			}  
		});
	}
	
	/**
	 * Splits args on ',' and each item on ':', and adds only items with exactly two parts, so
	 * "a:1,b,c:2:3" adds just a=1. It returns false only for null args: an empty string splits
	 * into one empty item and returns true with nothing added. Values containing ':' or ',' cannot
	 * be passed.
	 */
	private boolean parserArgs(SsjjFNParams params,final String args,final String msgTitle){
		boolean success = true;
		String[] argList = null;
		if(args != null) {
			argList = args.split(",");
		}
		if(argList != null && argList.length > 0) {			
			for(int i=0,size=argList.length;i<size;i++) {
				String str = argList[i];
				String[] parms = str.split(":");
				if(parms != null && parms.length == 2){
					params.add(parms[0], parms[1]);
					Log.d(TAB, "[" + msgTitle + "] " + parms[0] + "="+parms[1]);							
				}				
			}					
		}else {
			Log.d(TAB, "[" + msgTitle + "] args is null or empty");
			success = false ;					
		}
		return success;
	}
	
	/**
	 * Waits 1.5 s on a Timer thread before invoking fnchat_init, so the invoke does not run on the
	 * UI thread. Config.isInitFNChat records whether the code was 0.
	 */
	public void initFNChat(){
		Log.d(TAB, "[initFNChat] invoke delay [Start]");
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				Log.d(TAB, "[initFNChat] invoke [Start]");
				SsjjFNSDK.getInstance().invoke(MainActivity.this, "fnchat_init", new SsjjFNParams(), new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						String tips = "[initFNChat] code:" + code + ",msg:" + msg;
						Log.d(TAB, tips);
						Config.isInitFNChat = code == 0;
					}
				});
			}
		};
		timer.schedule(task, 1500);
	}
	
	/**
	 * Sends ChatKit one combined parameter set: auth data (uid, role, server, oauthData) plus a
	 * profile (uuid, nick, avatar, level, with sex fixed to "0"). Config.isLoginFNChat is true
	 * only for code 1; ChatKit replies use 1 for success, while the FN invoke calls use 0.
	 */
	public void loginFNChat(final String uid, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverJson, final String roleHeadIconUrl){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChatParam oauthInfo = new ChatParam();
				oauthInfo.put("uid", uid);
				oauthInfo.put("roleId", roleId);
				oauthInfo.put("roleName", roleName);
				oauthInfo.put("serverId", serverId);
				oauthInfo.put("oauthData", serverJson);
				
				ChatParam user = new ChatParam();
				user.put("uuid", roleId);
				user.put("nick", roleName);
				user.put("avatar", roleHeadIconUrl);
				user.put("sex", "0");
				user.put("level", roleLevel);
				
				ChatParam param = new ChatParam();
				// Both sets are loaded into param through toJson and fromJson; their key names do
				// not overlap.
				param.fromJson(oauthInfo.toJson());
				param.fromJson(user.toJson());
				Log.d(TAB, "[loginFNChat] uid="+uid);
				Log.d(TAB, "[loginFNChat] roleId="+roleId);
				Log.d(TAB, "[loginFNChat] roleName="+roleName);
				Log.d(TAB, "[loginFNChat] serverId="+serverId);
				Log.d(TAB, "[loginFNChat] oauthData=" + serverJson);
				
				Log.d(TAB, "[loginFNChat] uuid="+roleId);
				Log.d(TAB, "[loginFNChat] nick="+roleName);
				Log.d(TAB, "[loginFNChat] avatar="+roleHeadIconUrl);
				Log.d(TAB, "[loginFNChat] sex=0");
				Log.d(TAB, "[loginFNChat] level="+roleLevel);
				
				ChatKit.invoke("setLogin", param, new ChatBack(){

					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[loginFNChat] code:" + code + ",msg:" + msg;
						Log.d(TAB, tips);
						Config.isLoginFNChat = code == 1;
						// After a successful login, the social UI listener and the location
						// provider are installed and a profile update is scheduled 1.2 s later.
						if(code == 1){
							setSocialUIListener();
							locationProvider();
							delayUpdateUserInfo(roleId,roleName,roleLevel,roleHeadIconUrl);
						}
					}
					
				});
				
			}
			
		});
		
	}
	
	/**
	 * Runs invokeUpdateUserInfo 1.2 s later on a Timer thread rather than on the UI thread.
	 */
	private void delayUpdateUserInfo(final String roleId, final String rolename, final String rolelevel, final String rolePhtot){
		
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				invokeUpdateUserInfo(roleId,rolename,rolelevel,rolePhtot);
			}
		};
		timer.schedule(task, 1200);
	}
	
	/**
	 * Sends the same request as the delayed version, but right away and on the UI thread.
	 */
	public void updateUserInfo(final String roleId, final String rolename, final String rolelevel, final String rolePhtot) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {				
				invokeUpdateUserInfo(roleId,rolename,rolelevel,rolePhtot);
			}
			
		});
	}
	
	/**
	 * The reply is only logged; Unity is not told whether the profile update succeeded.
	 */
	private void invokeUpdateUserInfo(String roleId, String rolename, String rolelevel, String rolePhtot){
		ChatParam param = new ChatParam();
		param.put("uuid", roleId);
		param.put("nick", rolename);
		param.put("level", rolelevel);
		param.put("avatar", rolePhtot);
		Log.d(TAB, "[updateUserInfo] uuid="+roleId);
		Log.d(TAB, "[updateUserInfo] nick="+rolename);
		Log.d(TAB, "[updateUserInfo] level="+rolelevel);
		Log.d(TAB, "[updateUserInfo] avatar="+rolePhtot);
		ChatKit.invoke("updateUserInfo", param, new ChatBack(){							
			@Override
			public void onBack(int code, String msg, ChatParam data) {
				String tips = "[updateUserInfo] code:" + code + ",msg:" + msg;
				Log.d(TAB, tips);
								
			}								
		});
	}
	
	/**
	 * The reply is only logged; relationType is passed through as the string Unity sent.
	 */
	public void updateRelationship(final String roleId, final String relationType){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				ChatParam param = new ChatParam();
				param.put("uuid", roleId);
				param.put("relationType", relationType);
				Log.d(TAB, "[updateRelationship] uuid="+roleId);
				Log.d(TAB, "[updateRelationship] relationType="+ relationType);
				
				ChatKit.invoke("updateRelationship", param, new ChatBack(){

					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[updateRelationship] code:" + code + ",msg:" + msg;
						Log.d(TAB, tips);
						
					}
					
				});
			}
			
		});
		
	}

	/**
	 * Runs on the caller's thread, unlike showSocialPage, and passes this activity as an object
	 * parameter.
	 */
	public void showHomePage(String roleId){
		ChatParam param = new ChatParam();
		param.put("uuid",roleId);
		param.putObj("activity", this);
		Log.d(TAB, "[showHomePage] uuid="+roleId);
		ChatKit.invoke("showHomePage", param, null);
	}
	
	public void showSocialPage(){	
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				ChatParam param = new ChatParam();			
				param.putObj("activity", MainActivity.this);
				Log.d(TAB, "[showSocialPage] open [Start]");
				ChatKit.invoke("showSocialPage", param, null);
			}
		});
		
	}
	
	public void hideSocialPage(){
		ChatParam param = new ChatParam();			
		param.putObj("activity", this);
		ChatKit.invoke("hideSocialPage", param, null);
		
	}
	/**
	 * Sets social_show_button_share_to to "false" through setUIConfig; no reply is requested.
	 */
	public void hideShareBtn()
	{
		Log.d(TAB, "[hideShareBtn] hide [Start]");
		ChatParam param = new ChatParam();			
		param.put("social_show_button_share_to","false");
		ChatKit.invoke("setUIConfig", param, null);
	}
	
	/**
	 * Replaces game_home_link directly, bypassing the null and blank checks in sendFNChat.
	 */
	public void changeShareUrl(String url)
	{
		ChatParam param = new ChatParam();			
		param.put("game_home_link",url);
		ChatKit.invoke("setUIConfig", param, null);
	}
	/**
	 * Registers one ChatKit listener that turns social-page actions into Unity callbacks. Any
	 * action starting with social_click_follow sends SocialFollowCallback with the user's uuid,
	 * and the near-unfollow action sends SocialUnFollowCallback. The find-friend share click sends
	 * SocialShareEWMCallback at most once per 15 s, and chat-to sends "uuid,nick" as
	 * SocialOpenChatCallback. Head clicks are only logged, and actions that carry no user send
	 * nothing.
	 */
	private void setSocialUIListener(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChatParam param = new ChatParam();
				ChatKit.invoke("setSocialUIListener", param, new ChatBack(){
				
					@Override
					public void onBack(int code, String msg, ChatParam data) {
						if(data == null){
							Log.d(TAB, "[setSocialUIListener] data is null");
						}else{
							String action = data.get("action");
							ChatParam user = (ChatParam)data.getObj("user");
							Log.d(TAB, "[setSocialUIListener] action="+action);
							if(action != null)
							{							
								if(user == null) {									
									Log.d(TAB, "[setSocialUIListener] user is null");
								}
								if(action.startsWith("social_click_follow")){
									if(user!=null){
										String roleId = user.get("uuid");
										Log.d(TAB, "[setSocialUIListener] roleId="+roleId);
										AndroidCallbackUnity.getInstance().Callback("SocialFollowCallback", roleId);
									}
								}else if(action.equalsIgnoreCase("social_near_click_unfollow")){
									if(user!=null){
										String roleId = user.get("uuid");
										Log.d(TAB, "[setSocialUIListener] roleId="+roleId);
										AndroidCallbackUnity.getInstance().Callback("SocialUnFollowCallback", roleId);
									}
								}else if(action.equalsIgnoreCase("social_find_friend_page_click_share_to")){
									// If a click is accepted at t, a click at t+10 s is dropped
									// and one at t+16 s is accepted; since beginTime starts at 0,
									// the first click always passes.
									if((System.currentTimeMillis() - beginTime) >= 15000){
										beginTime = System.currentTimeMillis();
										Log.d(TAB, "[setSocialUIListener] share game ewm [Start]");
										AndroidCallbackUnity.getInstance().Callback("SocialShareEWMCallback", "");
									}
								}else if(action.equalsIgnoreCase("social_click_user_head")){
									if(user!=null){
										String uuid = user.get("uuid");
										Log.d(TAB, "[setSocialUIListener] uuid:" + uuid);
									}
								}else if(action.equalsIgnoreCase("social_click_chat_to")){
									if(user!=null){
										String uuid = user.get("uuid");
										String nick = user.get("nick");
										Log.d(TAB, "[setSocialUIListener] uuid:" + uuid);
										Log.d(TAB, "[setSocialUIListener] nick:" + nick);
										// The social page is closed before Unity receives the chat
										// request.
										hideSocialPage();
										AndroidCallbackUnity.getInstance().Callback("SocialOpenChatCallback", uuid+","+nick);
									}
								}
							}
						}
					}
				});
			}			
		});
	}
	
	/**
	 * Answers ChatKit provider requests for locationSetter, addrSetter and addrSplitSetter the
	 * same way. It fetches the ChatBack stored under "locationSetter" in the request and calls it
	 * with code 1, "succ" and an empty ChatParam, so the reply carries no location or address
	 * data. Other actions get no reply.
	 */
	private ChatBack chatProvider = new ChatBack	() {	
		@Override
		public void onBack(int code, String msg, ChatParam data) {
			String action = data.get("action");	
			Log.d(TAB, "[chatProvider-onBack] action:" + action);
			if(action.equalsIgnoreCase("locationSetter")){
				ChatBack locationSetter = (ChatBack)data.getObj("locationSetter");	
				ChatParam param = new ChatParam();
				locationSetter.onBack(1, "succ", param);				
				
			}else if(action.equalsIgnoreCase("addrSetter")){
				ChatBack locationSetter = (ChatBack)data.getObj("locationSetter");
				ChatParam param = new ChatParam();
				locationSetter.onBack(1, "succ", param);
			}else if(action.equalsIgnoreCase("addrSplitSetter")){
				ChatBack locationSetter = (ChatBack)data.getObj("locationSetter");
				ChatParam param = new ChatParam();
				locationSetter.onBack(1, "succ", param);
			}
		}	
	};

/**
 * Installs chatProvider as ChatKit's locationProvider; the setProvider reply is only logged.
 */
private void locationProvider(){
	runOnUiThread(new Runnable() {
		@Override
		public void run() {

			ChatParam param = new ChatParam();
			param.putObj("locationProvider", chatProvider);
			ChatKit.invoke("setProvider", param, new ChatBack() {

				@Override
				public void onBack(int code, String msg, ChatParam data) {
					String tips = "[locationProvider] code:" + code + ",msg:" + msg;
					Log.d(TAB, tips);
				}

			});
		}
	});
}
	
	/**
	 * Sets the chat UI's game_home_link, using url and falling back to fullurl when url is blank.
	 * It returns early when either argument is null, so a valid url with a null fullurl is not
	 * sent. When both are blank, setUIConfig still runs without a link key.
	 */
	private void sendFNChat(String url, String fullurl){
		if(url==null || fullurl == null){
			return;
		}
		
		ChatParam param = new ChatParam();
		if(url != null && url.trim().length() > 0){
			param.put("game_home_link", url);
		}else if(fullurl != null && fullurl.trim().length() > 0){
			param.put("game_home_link", fullurl);
		}
	
		setUIConfig(param);
	}
	
	private void setUIConfig(ChatParam param){
		Log.d(TAB, "[sendFNChat] setUIConfig game_home_link=" + param.get("game_home_link"));
		ChatKit.invoke("setUIConfig", param, null);
		
	}
	
	/**
	 * Pairs comma-separated keys with values by index, so "a,b" and "1,2" set a=1 and b=2. The
	 * value list must have at least as many entries as the key list, or values[i] throws; extra
	 * values are ignored. A null argument returns without sending anything.
	 */
	public void setChatUIConfig(String uiConfigKeyString, String uiConfigValueString){
		if(uiConfigKeyString==null || uiConfigValueString == null){
			return;
		}
		String[] keys  = uiConfigKeyString.split(",");
		String[] values  = uiConfigValueString.split(",");
		ChatParam param = new ChatParam();
		for(int i=0;i<keys.length;i++) {	
			param.put(keys[i], values[i]);	
			Log.d(TAB, "[setUIConfig-init] "+keys[i]+"="+values[i]);	
		}			
		
		setUIConfig(param);
	}
	
	/**
	 * The parameters are built on the caller's thread and sent on the UI thread. Unity gets
	 * "code,url", where url is the text "null" when no URL came back, for example "1,null".
	 */
	public void uploadPhoto(final String imagePath, final String photoType){
		final ChatParam param = new ChatParam();
		param.put("imagePath", imagePath);
		param.put("photoType", photoType);
		Log.d(TAB, "[uploadPhoto] imagePath="+imagePath);
		Log.d(TAB, "[uploadPhoto] photoType="+photoType);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChatKit.invoke("uploadPhoto", param, new ChatBack() {
					
					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[uploadPhoto] code:" + code + ",msg:" + msg;						
						toast(tips);
						Log.d(TAB, tips);
						String url = null;
						if(data!=null){
							url = data.get("url");
						}
						Log.d(TAB, "[uploadPhoto] url="+url);
						AndroidCallbackUnity.getInstance().Callback("UploadPhotoCallback", code+","+url);					
						}
				});	
			}
			
		});
		
	}
	
	/**
	 * Unity gets only the result code, as DownloadPhotoCallback.
	 */
	public void downloadPhoto(final String downloadUrl, final String localSavaPath){
		final ChatParam param = new ChatParam();
		param.put("imageUrl", downloadUrl);
		param.put("savePath", localSavaPath);
		Log.d(TAB, "[downloadPhoto] downloadUrl  ="+downloadUrl);
		Log.d(TAB, "[downloadPhoto] localSavaPath="+localSavaPath);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChatKit.invoke("downloadPhoto", param, new ChatBack() {
					
					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[downloadPhoto] code:" + code + ",msg:" + msg;						
						toast(tips);
						Log.d(TAB, tips);						
						AndroidCallbackUnity.getInstance().Callback("DownloadPhotoCallback", ""+code);					
						}
				});	
			}
			
		});
		
	}
	
	/**
	 * On code 1, sends the photo list packed by parse, which is an empty string when the list is
	 * missing. Any other code sends a null payload to FetchPhotoCallback.
	 */
	public void fetchPhotoList(String uuid){
		final ChatParam param = new ChatParam();
		param.put("uuid", uuid);
		Log.d(TAB, "[fetchPhotoList] uuid="+uuid);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChatKit.invoke("fetchPhotoList", param, new ChatBack() {

					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[fetchPhotoList] code:" + code + ",msg:" + msg;							
						toast(tips);
						Log.d(TAB, tips);						
						if(code == 1){//成功
							List<ChatParam> imgList = null;
							if(data!=null){
								// The cast is unchecked, so a list of another element type fails
								// only when parse reads an entry.
								imgList = (List<ChatParam>)data.getObj("list");
							}
							String back = parse(imgList);
							Log.d(TAB, "[fetchPhotoList] back="+back);
							AndroidCallbackUnity.getInstance().Callback("FetchPhotoCallback",back);
							
						}else{//失败
							AndroidCallbackUnity.getInstance().Callback("FetchPhotoCallback", null);
						}				
					}
				});	
			}
			
		});
	}
	
	/**
	 * Same flow as fetchPhotoList, but the list holds plain strings, packed by parseString and
	 * sent as FetchDefaultPhotoCallback.
	 */
	public void fetchDefaultAvatarList(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Log.d(TAB, "[fetchDefaultAvatarList] Req [Start]");
				ChatKit.invoke("fetchDefaultAvatarList", new ChatParam(), new ChatBack() {

					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[fetchDefaultAvatarList] code:" + code + ",msg:" + msg;							
						toast(tips);
						Log.d(TAB, tips);						
						if(code == 1){//成功
							Log.d(TAB, "[fetchDefaultAvatarList] 1");
							List<String> imgList = null;
							if(data!=null){
								imgList = (List<String>)data.getObj("list");
							}
							Log.d(TAB, "[fetchDefaultAvatarList] 2");
							String back = parseString(imgList);
							Log.d(TAB, "[fetchDefaultAvatarList] back="+back);
							AndroidCallbackUnity.getInstance().Callback("FetchDefaultPhotoCallback",back);
							Log.d(TAB, "[fetchDefaultAvatarList] 3");
						}else{//失败
							Log.d(TAB, "[fetchDefaultAvatarList] Fail");
							AndroidCallbackUnity.getInstance().Callback("FetchDefaultPhotoCallback", null);
						}			
					}
				});	
			}
			
		});
	}
	
	/**
	 * Flattens each entry into imgId#url#status and joins the entries with '#', so Unity reads the
	 * flat list in groups of three. Two photos give "i1#u1#s1#i2#u2#s2", and a missing field
	 * appears as "null".
	 */
	private String parse(List<ChatParam> list){		
		//imgId#url#status#imgId#url#status
		StringBuilder back = new StringBuilder("");
		if(list != null){
			for(int i=0,size=list.size();i<size;i++){
				ChatParam p = list.get(i);
				if(i>0) {					
					back.append("#");
				}
				back.append(p.get("imgId"));
				back.append("#"+p.get("url"));
				back.append("#"+p.get("status"));				
			}					
		}						
		return back.toString();
	}
	
	/**
	 * Joins the strings with '#' without a trailing separator; a null or empty list gives "".
	 */
	private String parseString(List<String> list)
	{
		//str0#str1#str2
		StringBuilder back = new StringBuilder("");;
		if(list != null){
			for(int i=0,size=list.size();i<size;i++){
				if(i>0) {					
					back.append("#");
				}
				back.append(list.get(i));			
			}					
		}						
		return back.toString();
	}
	
	/**
	 * Unity gets "code,imgId" so it can tell which deletion the reply belongs to; reportPhoto
	 * below replies the same way.
	 */
	public void deletePhoto(final String imgId){
		final ChatParam param = new ChatParam();		
		param.put("imgId", imgId);
		Log.d(TAB, "[deletePhoto] imgId="+imgId);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChatKit.invoke("deletePhoto", param, new ChatBack() {

					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[deletePhoto] code:" + code + ",msg:" + msg;							
						toast(tips);
						Log.d(TAB, tips);	
						AndroidCallbackUnity.getInstance().Callback("DeletePhotoCallback", code+","+imgId);
					}
				});	
			}
			
		});
	}
	
	public void reportPhoto(final String imgId, String desc){
		final ChatParam param = new ChatParam();
		param.put("imgId", imgId);
		param.put("desc", desc);
		Log.d(TAB, "[reportPhoto] imgId="+imgId);
		Log.d(TAB, "[reportPhoto] desc="+desc);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChatKit.invoke("reportPhoto", param, new ChatBack() {

					@Override
					public void onBack(int code, String msg, ChatParam data) {
						String tips = "[reportPhoto] code:" + code + ",msg:" + msg;							
						toast(tips);
						Log.d(TAB, tips);	
						AndroidCallbackUnity.getInstance().Callback("ReportPhotoCallback", code+","+imgId);
					}
				});	
			}
			
		});
	}
	
	/**
	 * Unity gets "code,imgId,isUp", for example "1,42,true".
	 */
	public void upPhoto(final String imgId, final boolean isUp){
		final ChatParam param = new ChatParam();
		param.put("imgId", imgId);
		param.put("isUp", isUp?"true":"false");
		Log.d(TAB, "[upPhoto] imgId="+imgId);
		Log.d(TAB, "[upPhoto] isUp="+isUp);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChatKit.invoke("upPhoto", param, new ChatBack() {

					@Override
					public void onBack(int code, String msg, ChatParam data) {						
						String tips = "[upPhoto] code:" + code + ",msg:" + msg;							
						toast(tips);
						Log.d(TAB, tips);	
						AndroidCallbackUnity.getInstance().Callback("UpPhotoCallback", code+","+imgId+","+isUp);
					}
				});
			}
			
		});
	}
	
	/**
	 * Starts the gallery picker under SELECT_PICTURE; the result arrives in onActivityResult and
	 * continues in onActivityResultPicture.
	 */
	public void openPicture(){//-----------打开相册
		Intent intent = new Intent(
		  Intent.ACTION_PICK,
		  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_PICTURE);
		Log.d(TAB, "[openPicture] Start");
		
	}
	
	/**
	 * A gallery result is turned into a file path and, when that path is not blank, opens the crop
	 * activity under CLIP_PICTURE. The crop result's crop_image extra is then uploaded as a
	 * "photo". Cancelled results and other request codes are ignored.
	 */
	protected void onActivityResultPicture(int requestCode, int resultCode, Intent data) {
		
		Log.d(TAB, "[onActivityResult] requestCode=" + requestCode + ", resultCode=" + resultCode);	
		if (resultCode == RESULT_OK) {
			String path = null;
			Uri uri = null;
			switch (requestCode) {			 
			case SELECT_PICTURE:	//————相册执行结果
				uri = data.getData();	
				path = getFilePath(uri);
				Log.d(TAB, "[onActivityResult] 选中相册图片 [OK] path:" + path);
				if(path!=null && path.trim().length()>0){
					
					ClipPictureActivity.startActivity(this,path,CLIP_PICTURE);
				}
				break;
			case CLIP_PICTURE:
				String picturePath = data.getStringExtra("crop_image");
				Log.d(TAB, "[onActivityResult] 图片剪切 [OK] picturePath:"+picturePath);
				this.uploadPhoto(picturePath, "photo");
				break;
			}			
		}		
	}
	
    /**
     * Returns null for a null uri or when the image cannot be loaded; any exception is printed.
     */
    private Bitmap getBitmap(Uri uri){
    	Bitmap bitmap = null;
    	if(uri!=null){
    		try {
        		bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
    	}
    	return bitmap;
    }
    
    /**
	 * 获取path路径
	 * 
	 * @param mUri
	 * @return
	 */
	public String getFilePath(Uri mUri) {
		// A file: URI gives its path directly, and any other scheme is looked up through the
		// content resolver. A null uri, a null scheme or a FileNotFoundException gives null.
		try {
			if (mUri == null) {
				return null;
			}

			String scheme = mUri.getScheme();
			String mFilePath = null;

			if (scheme != null) {
				if ("file".equals(scheme)) {

					mFilePath = mUri.getPath();

				} else {

					mFilePath = getFilePathByUri(mUri);
				}
			}
			return mFilePath;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * 通过Uri获取path
	 * 
	 * @param mUri
	 * @return
	 * @throws FileNotFoundException
	 */
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		// Returns the value in column index 1 of the first result row; the provider's column order
		// decides what that value is.
		Cursor mCursor = getContentResolver().query(mUri, null, null, null,null);
		mCursor.moveToFirst();
		return mCursor.getString(1);
	}
	
	/**
	 * Opens a deep link built from a fixed prefix with key appended. When no installed app handles
	 * it, startActivity throws and a toast is shown on the UI thread instead.
	 */
	public void jionQQGroup(String key)   
	{                         
	     try {   
	         Intent intent = new Intent();                           
	         intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%" +
	            			"26p%3Dandroid%26k%3D" + key));
	        UnityPlayer.currentActivity.startActivity(intent);                    
	     } catch (Exception e) {          
	                                       
	         // 未安装手Q或者安装的版本不支持
	    	 runOnUiThread(new Runnable(){
	    		 @Override
				public void run() {
	    	     Toast.makeText(UnityPlayer.currentActivity, "未安装QQ或QQ版本不支持！", Toast.LENGTH_SHORT).show();   
	    	 }});
	     }  
	     }       
	/**
	 * getPackageInfo throws when the package is not installed; the exception is caught and turned
	 * into false.
	 */
	private boolean hasInstallQQ() {                                                                  
        PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();                     
        try {                                                              
            PackageInfo pkgInfo = packageManager.getPackageInfo("com.tencent.mobileqq",                
                        PackageManager.GET_PERMISSIONS);                                                    
            if (pkgInfo != null) {                                                                         
                return true;                                                                               
                    }                      
                        } catch (Exception e) {                                            
            e.printStackTrace();                                               
            }                                                                  
                return false;                                                      
    } 
	/**
	 * Reports available system memory to Unity in whole megabytes, truncating any fraction: an
	 * availMem of 1610612736 bytes gives 1536.
	 */
	public void getSysMemoryInfo()
	{
		Log.d(TAB, "[getSysMemoryInfo]");
		 ActivityManager mActivityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) ;  
		 ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();   
		 mActivityManager.getMemoryInfo(mi);
		 long freeMem = mi.availMem/1024/1024;//MB
		 Log.d(TAB, "[getSysMemoryInfo] freeMem="+freeMem);
		AndroidCallbackUnity.getInstance().Callback("GetSysMemoryInfoCallback",freeMem+"");	
	}	
	
	public void hideNavigationBar(){		
		Log.d(TAB, "[hideNavigationBar]");
		int uiFlags = 0;
		// The LAYOUT_* flags lay content out as if the bars were hidden, so it does not shift when
		// they appear; HIDE_NAVIGATION and FULLSCREEN hide both bars.
		uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
         		View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		// From API 19, immersive sticky is added. Older devices get low profile instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}	    
		getWindow().getDecorView().setSystemUiVisibility(uiFlags);		
	}

	/**
	 * Reapplies the full-screen flags every time the window regains focus, for example after a
	 * dialog or another app closes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		Log.d(TAB, "[onWindowFocusChanged] hasFocus="+hasFocus);
		
        if(hasFocus) {
        	hideNavigationBar();
    	}
	}
	
	/**
	 * Returns the full physical display size from getRealMetrics, found through reflection. If the
	 * reflection fails, dm stays unfilled and the point is 0 by 0.
	 */
	private Point getDisplay(MainActivity context){
		DisplayMetrics metrics = new DisplayMetrics();  
		Display display = context.getWindowManager().getDefaultDisplay();  
		display.getMetrics(metrics);  

		DisplayMetrics dm = new DisplayMetrics();
		Point point;
		try {
		    Class<?> displayClass = Class.forName("android.view.Display");
		    Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
		    method.invoke(display, dm);
		    point = new Point(dm.widthPixels,dm.heightPixels);
		} catch (Exception e) {
			  point = new Point(dm.widthPixels,dm.heightPixels);
		}
		return point;
	}

	/**
	 * Calls the special store-rating API with a limit parameter of "3". Codes 1 and 0 are echoed
	 * to Unity as log text, and any other code is ignored.
	 */
	public void googlePlayPraise(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams param = new SsjjFNParams();
				param.put("hw_param_limitRate", "3");
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_storePraiseGuide", param, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						if(code == 1){
							AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","googlePlay跳转成功");
						}else if(code == 0){
							AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","googlePlay跳转失败 " + msg);
						}
					}
				});
			}
		});
	}

	public void logSelectServerHW(final String serverId){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams param = new SsjjFNParams();
				param.put("hw_param_log_serverId", serverId);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_loginServerLog", param, null);
			}
		});
	}

	/**
	 * Code 1 sends FacebookShareSucc with "1", code 0 sends the failure text as PrintLogInfo, and
	 * other codes send nothing.
	 */
	public void facebookShareAndLike(final String roleDbid, final String serverId){
		runOnUiThread(new Thread() {
			@Override
			public void run() {
				SsjjFNParams param = new SsjjFNParams();
				param.put("hw_param_fb_roleId", roleDbid);
				param.put("hw_param_fb_serverId", serverId);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_facebookShareAndLike", param, new SsjjFNListener() {
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {
						if(code == 1){
							AndroidCallbackUnity.getInstance().Callback("FacebookShareSucc","1");
						}else if(code == 0){
							AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","分享失败 " + msg);
						}
					}
				});
			}
		});
	}

	/**
	 * Generic bridge to FNSDK.invoke. paramStr is parsed as JSON into an FNParam unless it is
	 * null, empty or the text "null", in which case a null param is passed. Every reply goes to
	 * CommonFnInvokeCallback as JSON with func, code as a string, msg and, when present, data; for
	 * example {"func":"x","code":"0","msg":"ok"}. A JSONException sends the error as PrintLogInfo
	 * instead.
	 */
	public void CommonFnCallInvoke(final String funcName, final String paramStr){
		runOnUiThread(new Thread() {
			@Override
			public void run() {
				FNParam param = new FNParam();
				if(paramStr != null && !paramStr.equals("") && !paramStr.equals("null")){
					param.fromJson(paramStr);
				}else{
					param = null;
				}
				FNSDK.invoke(funcName, param, new FNBack() {
					@Override
					public void onBack(int code, String msg, FNParam data) {
						JSONObject json = new JSONObject();
						try {
							json.put("func", funcName);
							json.put("code", "" + code);
							json.put("msg", msg);
							if(data != null){
								json.put("data", data.toJson());
							}
							AndroidCallbackUnity.getInstance().Callback("CommonFnInvokeCallback", json.toString());
						} catch (JSONException e) {
							AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","CommonFnCallInvoke error: " + e.toString());
						}
					}
				});
			}
		});
	}

	/**
	 * The event methods from here on each send one or two named values through
	 * SsjjFNSpecial.invoke with no reply listener; some also echo the value to Unity as
	 * PrintLogInfo.
	 */
	public void logForAFAndFB(final String eventLog){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams param = new SsjjFNParams();
				param.put("hw_param_log_eventName", eventLog);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_eventLog", param, null);
				AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","logForAFAndFB: " + eventLog);
			}
		});
	}

	public void logForAF(final String eventLog){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams param = new SsjjFNParams();
				param.put("hw_param_AF_eventName", eventLog);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_eventAFLog", param, null);
				AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","logForAF: " + eventLog);
			}
		});
	}

	public void logForFB(final String eventLog){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams param = new SsjjFNParams();
				param.put("hw_param_FB_eventName", eventLog);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_eventFBLog", param, null);
				AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","logForFB: " + eventLog);
			}
		});
	}

	public void logForFinishGuide(final String contentId){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.put("hw_param_logFinishGuide_contentId", contentId);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_logFinishGuide", params, null);
			}
		});
	}

	public void logForPaySuccess(final String money, final String orderId){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams param = new SsjjFNParams();
				param.put("hw_param_log_money", money);
				param.put("hw_param_order_id", orderId);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_logPaySuccess", param, null);
				AndroidCallbackUnity.getInstance().Callback("PrintLogInfo","logForPaySuccess: " + money);
			}
		});
	}

	public void logRoleLogin(final String name, final String dbid){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.put("hw_param_log_roleName", name);
				params.put("hw_param_log_roleId", dbid);
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_logRoleLoginLog", params, null);
			}
		});
	}

	/**
	 * Maps the game's codes to the SDK's: "cn" stays "cn", "sa" becomes "ar", "tr" stays "tr", and
	 * anything else becomes "en".
	 */
	public void setSDKLanguage(final String type){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				if(type.equals("cn")){
					params.put("hw_param_language_type", "cn");
				}else if(type.equals("sa")){
					params.put("hw_param_language_type", "ar");
				}else if(type.equals("tr")){
					params.put("hw_param_language_type", "tr");
				}else{
					params.put("hw_param_language_type", "en");
				}
				SsjjFNSpecial.getInstance().invoke(MainActivity.this, "hw_api_selectLanguage", params, null);
			}
		});
	}

	/**
	 * Runs on the caller's thread. On code 1 it sends the translated text, which arrives in the
	 * listener's second argument, named result here. Any other code sends an empty string.
	 */
	public void translateInfo(String info){
		SsjjFNParams params = new SsjjFNParams();
		params.put("hw_param_translate_content", info);
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_translateContent", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String result, SsjjFNParams data) {
				if(code == 1){
					AndroidCallbackUnity.getInstance().Callback("OnTranslateResult", result);
				}else{
					AndroidCallbackUnity.getInstance().Callback("OnTranslateResult", "");
				}
			}
		});
	}

        /**
         * Returns "1" when the device has a light sensor and "0" otherwise, as a string for Unity.
         */
        public String hasLightSensorManager() {
            SensorManager sensorManager = (SensorManager) instance.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor == null) {
                return "0";
            } else {
                return "1";
            }
        }

            /**
             * Does nothing unless the SDK supports logCustomEvent; no reply is requested.
             */
            public void PostLog(String event) {

                if (SsjjFNSDK.getInstance().isSurportFunc("logCustomEvent")) {
                    SsjjFNParams param = new SsjjFNParams();
                    param.put("event", event);
                    SsjjFNSDK.getInstance().invoke(this, "logCustomEvent", param, null);
                }
            }

            /*****************tryfix******************/
            public boolean TryFix(boolean showlog) {
				// Only API 26 and above run the reflection check; older versions return true
				// without changing anything.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					return getRunningServiceInfo(showlog);
				}
				return true;
            }

            /**
             * Uses reflection to read the hidden ContextImpl.mPackageInfo field of the current
             * activity's base context, then that object's mServices map of bound service
             * connections per context. It unbinds the first connection whose toString contains
             * "<native proxy object>" and returns true. With showlog set, each step and connection
             * is echoed to Unity as PrintLogInfo. Any exception is printed and gives true.
             */
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public boolean getRunningServiceInfo(boolean showlog) {

                try {
                    Field mPackageInfoField = Class.forName("android.app.ContextImpl").getDeclaredField("mPackageInfo");
                    mPackageInfoField.setAccessible(true);
                    Object packageInfo = mPackageInfoField.get(UnityPlayer.currentActivity.getBaseContext());
                    Class packageInfoClass = mPackageInfoField.getType();
                    if(showlog)
                        AndroidCallbackUnity.getInstance().Callback("PrintLogInfo", "[Fix] Declared Field : " +packageInfoClass.getName());
                    Field servicesField =  packageInfoClass.getDeclaredField("mServices");
                    servicesField.setAccessible(true);
                    ArrayMap<Context,ArrayMap<ServiceConnection,Object>> mServices = null;

                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mServices = ( ArrayMap<Context,ArrayMap<ServiceConnection,Object>> )servicesField.get(packageInfo);
                        if(showlog) {
                            AndroidCallbackUnity.getInstance().Callback("PrintLogInfo", "[Fix] servicesField Field :" + servicesField.getType().getName());
                            AndroidCallbackUnity.getInstance().Callback("PrintLogInfo", "[Fix] Size :" + mServices.size());
                        }
                        for ( Context context : mServices.keySet() ) {
                            for ( ServiceConnection con : mServices.get(context).keySet() ) {
                                if(showlog)
                                    AndroidCallbackUnity.getInstance().Callback("PrintLogInfo", "[Fix] ContextName: " +context.toString()+"    ConnectionName: "+con.toString());
                                if(con.toString().contains("<native proxy object>"))
                                {
                                    UnityPlayer.currentActivity.unbindService(con);
                                    return  true;
                                }
                                else {
                                    if (showlog)
                                        AndroidCallbackUnity.getInstance().Callback("PrintLogInfo", "[Fix] ContextName: " + context.toString() + "    ConnectionName: " + con.toString());
                                }
                            }
                        }
                    }
                    // Reached after a full scan with no match, which returns false; it would be
                    // true only below API 19, where the map is never read.
                    return mServices == null;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    return true;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
					return true;
                }
            }
			/**
			 * Forwards every argument unchanged to UnityNotificationManager.SetNotification after
			 * logging the message.
			 */
			public void SendNotificationOnce(int id, long delayMs,
											 String title, String message, String ticker, int sound, String soundName, int vibrate, int lights,
											 String largeIconResource, String smallIconResource, int bgColor, String bundle, String channel,
											 ArrayList<NotificationAction> actions) {
				Log.i("MainActivity","SendNotificationOnce():" + message);
				UnityNotificationManager.SetNotification(id,delayMs, title, message, ticker,
						sound, soundName, vibrate, lights, largeIconResource, smallIconResource, bgColor, bundle, channel, actions);
			}

			/**
			 * Forwards every argument unchanged, including the repeat value rep, to
			 * UnityNotificationManager.SetRepeatingNotification.
			 */
			public void SendNotificationRepeat(int id, long delayMs, String title,
											   String message, String ticker, long rep, int sound, String soundName, int vibrate,
											   int lights, String largeIconResource, String smallIconResource, int bgColor,
											   String bundle, String channel, ArrayList<NotificationAction> actions) {
				Log.i("MainActivity","SendNotificationRepeat():" + message);
				UnityNotificationManager.SetRepeatingNotification(id,delayMs, title, message, ticker,
						rep, sound, soundName, vibrate, lights, largeIconResource, smallIconResource, bgColor, bundle, channel, actions);
			}

			/**
			 * Logs the message and requests the permission string "android.permission.test" with
			 * request code 1. The result reaches onRequestPermissionsResult, where only the SDK
			 * forwarding applies because the code is not 0x123.
			 */
			public void callJavaForAwake(String message) {
				Log.i("FNSDKUnity", message);
				ActivityCompat.requestPermissions( UnityPlayer.currentActivity, new String[]{
						"android.permission.test"
				}, 1);
			}
	}
