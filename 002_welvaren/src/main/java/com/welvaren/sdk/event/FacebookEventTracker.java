/*
 * Sends game analytics events to Facebook through AppEventsLogger, one method per kind of event,
 * each building an optional Bundle of parameters. There is a single instance from getInstance, but
 * the on/off switch is the static enabled flag, which init sets and nothing here clears. Every log
 * method creates a fresh logger from the Context it is given, so calls made before init send
 * nothing and are not queued. Most methods catch and print any exception so an analytics failure
 * does not reach the caller; logTutorialCompletion has no such guard.
 */
package com.welvaren.sdk.event;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.welvaren.sdk.base.support.StringUtils;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook监测工具类
 */
public class FacebookEventTracker {
	
	/**
	 * False until init; while false, every log method returns without sending anything.
	 */
	private static FacebookEventTracker instance;
	private static boolean enabled = false;
	
	/**
	 * The outer null check skips the lock once the instance exists; the inner check stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static FacebookEventTracker getInstance() {
		if (instance == null) {
			synchronized (FacebookEventTracker.class) {
				if (instance == null) {
					instance = new FacebookEventTracker();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Turns the events on; the logging methods only need the Context passed to each call.
	 */
	public void init(Context context) {
		enabled = true;
	}
	
	/**配置服务器ID
	 * 
	 * @param context
	 * @param serverId
	 */
	public void logServer(Context context, String serverId) {
		try {
            if (enabled) {
            	Bundle param = new Bundle();
    			param.putString("fb_server_id", serverId);
                AppEventsLogger.newLogger(context).logEvent("Server", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**登录角色信息
	 * 
	 * @param context
	 * @param roleId
	 * @param roleName
	 */
	public void logLoginRole(Context context, String roleId, String roleName) {
        try {
            if (enabled) {
            	Bundle param = new Bundle();
    			param.putString("fb_role_id", roleId);
    			param.putString("fb_role_name", roleName);
                AppEventsLogger.newLogger(context).logEvent("Login role", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**启动
	 * 
	 * @param context
	 */
	public void logLaunch(Context context) {
        try {
            if (enabled) {
                AppEventsLogger.newLogger(context).logEvent("Launch");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**新增角色
	 * 
	 * @param context
	 * @param roleName
	 */
	public void logCreateRole(Context context, String roleName) {
        try {
            if (enabled) {
            	Bundle param = new Bundle();
    			param.putString("fb_role_name", roleName);
                AppEventsLogger.newLogger(context).logEvent("Create role", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**安装
	 * 
	 * @param context
	 */
	public void logInstall(Context context) {
        try {
            if (enabled) {
                AppEventsLogger.newLogger(context).logEvent("install");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**达到关卡
	 * 
	 * @param context
	 * @param level
	 */
	public void logAchieveLevel(Context context, String level) {
        try {
            if (enabled) {
            	Bundle param = new Bundle();
            	// The level is part of the event name, so each level becomes its own event: level
            	// "5" logs event "achieve_level5" with parameter achieve_level5="5", and a null
            	// level gives "achieve_levelnull" by string concatenation.
            	String param_key = "achieve_level" + level;
    			param.putString(param_key, level);
                AppEventsLogger.newLogger(context).logEvent(param_key, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**登录
	 * 
	 * @param context
	 */
	public void logLogin(Context context) {
        try {
            if (enabled) {
                AppEventsLogger.newLogger(context).logEvent("Login");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**订单支付
	 * 
	 * @param context
	 * @param money
	 */
	public void logPurchase(Context context, String money) {
        try {
            if (enabled) {
            	// new BigDecimal(double) keeps the double's binary value, so text like "9.99" does
            	// not become exactly 9.99; a null or non-numeric string throws here and no
            	// purchase event is sent.
            	BigDecimal costOfGoods = new BigDecimal(Double.parseDouble(money));
    			Bundle param = new Bundle();
    			// The pay time is the current epoch time in milliseconds, sent as text.
    			param.putString("fb_pay_time", String.valueOf(System.currentTimeMillis()));
                // The currency code comes from WelvarenMedia; an unknown code makes
                // Currency.getInstance throw, which is then swallowed.
                AppEventsLogger.newLogger(context).logPurchase(costOfGoods, Currency.getInstance(WelvarenMedia.mAppsflyerCurrencyCode),param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**创建用户
	 * 
	 * @param context
	 */
	public void logCompleteRegistration(Context context) {
        try {
            if (enabled) {
                // Uses the Facebook SDK's standard registration event name instead of a custom
                // name.
                AppEventsLogger.newLogger(context).logEvent("fb_mobile_complete_registration");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * No try/catch here, so an exception from the logger reaches the caller; when
	 * StringUtils.isEmpty reports the name empty, an empty fb_content_id is sent instead of the
	 * name.
	 */
	public void logTutorialCompletion(Context context, String tutorialname) {
		if (enabled) {
			Bundle param = new Bundle();
			param.putString("fb_content_id", StringUtils.isEmpty(tutorialname) ? "" : tutorialname);
			AppEventsLogger.newLogger(context).logEvent("fb_mobile_tutorial_completion", param);
		}
	}
	
	/**自定义事件
	 * 
	 * @param context
	 * @param name
	 */
	public void logCustomEvent(Context context, String name) {
        try {
            if (enabled) {
                // The caller's text is used directly as the event name, with no parameters.
                AppEventsLogger.newLogger(context).logEvent(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
}
