/*
 * Wraps Android logging with per-module switches that init can override from a config file on
 * external storage. logInfo and logTagged always log; logDebug and logError depend on the base
 * switch, and logCommonError on the common switch. The file is read only when storage is mounted,
 * storage permission is granted and the file exists.
 */
package com.welvaren.utils;

import com.welvaren.sdk.base.support.StringUtils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welvaren.utils.permission.PermissionChecker;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>用来作为日志输出的类</p>
 */
public class DebugLog {

	private final static String sdkPath = Environment.getExternalStorageDirectory() + File.separator + "ssjjSdk";

	private static boolean debugFileFound = false;
	
	/**
	 * Defaults used when no config file is read: base logging on, common and assistant off.
	 */
	private static boolean sdkDebug = true;
	private static boolean assistantDebug = false;
	private static boolean baseDebug = true;
	private static boolean commonDebug = false;
	
	
    /**
     * 用来打印SDK内部调试信息的log
     */
    public static void logDebug(String message) {
    	if (baseDebug) {
    		Log.i("43_BASE", message);
		}
       
    }
    
    public static void logInfo(String tag, String message) {
    		Log.i(tag, message);
       
    }
    
    /**
     * 初始化函数，必须将context传入，存在ssjjSdk调试文件时按其配置输出log
     */
    public static boolean init(Context context) {
        if (context != null) {
            String text;
            // 检查外部存储是否已挂载
            if (FileUtils.isExternalStorageMounted()
                    // 检查是否有SD卡读写权限
                    && PermissionChecker.hasStoragePermissions(context)
                    && FileUtils.isFilePathExists(sdkPath)) {
                debugFileFound = true;
                text = FileUtils.readTextFile(sdkPath, EncodingType.UTF_8);
                parseDebugConfig(text);
            }
        }
        // Returns true whether or not a config file was found and parsed.
        return true;
    }
    
    public static void logError(String message) {
    	if (baseDebug) {
    		Log.e("43_BASE", message);
		}
    }


	public static void logTagged(String tag,String message) {
		Log.i(tag, message);
		
	}
	
	/**
     * 用来打印SDK内部common包下的错误信息log
     */
    public static void logCommonError(String message) {
    	if (commonDebug) {
    		Log.e("43_common", message);
		}
       
    }
    


	/**
     * 解析debug文件
     */
    private static void parseDebugConfig(String text) {
        // A file that reads as empty turns assistant, base and common logging on, leaving sdkDebug
        // as it was.
        if (!StringUtils.isNotEmpty(text)) {
            assistantDebug = true;
            baseDebug = true;
            commonDebug = true;
        } else {
            try {
				JSONObject jsonObject = new JSONObject(text);
				int assistant_enabled = jsonObject.optInt("assistant");//助手模块的log
				int base_enabled = jsonObject.optInt("base");//库的log
				int common_enabled = jsonObject.optInt("common");//common包下面的所有log
				int sdk_enabled = jsonObject.optInt("sdk");//老版本接入的所有log
				
	            // Each switch is on only when its key holds exactly 1; missing keys read as 0, so
	            // a file containing {"base":1} turns base on and the other three off.
	            assistantDebug = (1 == assistant_enabled);
	            baseDebug = (1 == base_enabled);
	            commonDebug = (1 == common_enabled);
	            sdkDebug = (1 == sdk_enabled);
			} catch (JSONException e) {
				// On malformed JSON the earlier switch values stay, and this message appears only
				// if common logging was already on.
				logCommonError("解析debug文件失败");
			}
            
                
        }
    }

}
