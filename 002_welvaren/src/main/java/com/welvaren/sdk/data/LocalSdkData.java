/*
 * Loads SDK flags from the string resource sdkDataString, decoding it from Base64 to UTF-8 JSON
 * and parsing it into a VietnamConfig. Flag queries are answered from that result, and both return
 * false when loading has not run or has failed.
 */
package com.welvaren.sdk.data;

import android.content.Context;

import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.UtilsFacade;
import com.welvaren.utils.base64.Base64Decoder;

import org.json.JSONObject;

/**
 * 本地存储的SDK相关数据
 */
public class LocalSdkData {

	public static LocalSdkData getInstance(){
		return LocalSdkDataHolder.INSTANCE.get();
	}
	
	private VietnamConfig sdkData;
	/**
	 * 重置数据
	 */
	private void resetData(){
		sdkData = null;
	}
	/**
	 * 读取本地配置的数据
	 * @param context
	 */
	public void loadLocalData(Context context){
		if(context == null) return;
		
		// Cleared before reading so a failed reload leaves no earlier flags behind.
		this.resetData();
		try{
			int sdkDataResId = UtilsFacade.getResId(context, "string", "sdkDataString");
			String sdkDataSource = context.getString(sdkDataResId);
			
			DebugLog.logInfo("43SdkData", "本地数据初始化成功：" + sdkDataSource);
			if(!StringUtils.isEmpty(sdkDataSource)){
				// Any decode, charset or JSON error lands in the catch and is only logged, leaving
				// sdkData null.
				String decodeStringData = new String(Base64Decoder.decode(sdkDataSource), "utf-8");
				JSONObject decodeSoucre = new JSONObject(decodeStringData);
				sdkData = new VietnamConfig().parse(decodeSoucre);
			}
		}catch (Exception e) {
			DebugLog.logTagged("43SdkData", "初始化本地数据失败：" + e.getMessage());
		}
	}
	
	/**
	 * 只显示越南
	 * @return
	 */
	public boolean isOnlyShowVietnam(){
		if(this.sdkData != null){
			return this.sdkData.onlyShowVietnam;
		}
		return false;
	}
	
	/**
	 * 判断是否使用新的越南标签
	 * @return
	 */
	public boolean isUseNewVietnamLogo(){	
		if(this.sdkData != null){
			// Falls back to false when nothing was loaded, even though VietnamConfig itself starts
			// this flag as true.
			return this.sdkData.useNewVietnamLogo;
		}
		return false;
	}
}
