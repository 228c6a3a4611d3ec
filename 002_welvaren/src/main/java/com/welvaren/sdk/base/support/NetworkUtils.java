/*
 * Classifies the active connection as no network, Wi-Fi, 2G, 3G, 4G or unknown. It also maps
 * exception text from failed requests to numeric error codes and turns a code into a localized
 * message. getErrorMessage ties these together: it checks the connection through getNetworkKind,
 * which just calls getNetworkType, and then chooses text for the code. classifyNetworkError and
 * networkTypeName are plain mappings with no device access.
 */
package com.welvaren.sdk.base.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.welvaren.sdk.LocalizedStrings;

import java.util.Calendar;

/**
 * 网络工具类
 */
public class NetworkUtils {

	/**
	 * 网络不可用
	 */
	public static final int NETWORK_NO = -1;
	/**
	 * wifi 网络
	 */
	public static final int NETWORK_WIFI = 1;

	/**
	 * 未知网络
	 */
	public static final int NETWORK_UNKNOWN = 0;

	/**
	 * 2G 网络
	 */
	public static final int NETWORK_2G = 2;

	/**
	 * 3G 网络
	 */
	public static final int NETWORK_3G = 4;

	/**
	 * 4G 网络
	 */
	public static final int NETWORK_4G = 8;

	private static long startTime = System.currentTimeMillis();
	private static int sessionCount = 0;

	/**
	 * Matches lowercase substrings in a fixed order and returns the first hit, or 0 when nothing
	 * matches; null input becomes the text "null". For example,
	 * "javax.net.ssl.SSLHandshakeException" does not contain the full SSLException name and yields
	 * 1008. "java.net.SocketTimeoutException" does not contain "socketexception" and yields 1009.
	 */
	public static int classifyNetworkError( String errorMsg ) {
		String str = "" + errorMsg;
		str = str.toLowerCase();

		int errorCode = 0;
		if ( str.contains( "UnknownHostException".toLowerCase() ) ) {
			//错误 1
			errorCode = 1001;
		} else if ( str.contains( "Bad Request".toLowerCase() ) ) {
			//错误 2
			errorCode = 1002;
		} else if ( str.contains( "HttpHostConnectException".toLowerCase() ) ) {
			//错误 3
			errorCode = 1003;
		} else if ( str.contains( "javax.net.ssl.SSLException".toLowerCase() ) ) {
			//错误 4
			errorCode = 1004;
		} else if ( str.contains( "NoHttpResponseException".toLowerCase() ) ) {
			//错误 5
			errorCode = 1005;
		} else if ( str.contains( "SocketException".toLowerCase() ) ) {
			//错误 6
			errorCode = 1006;
		} else if ( str.contains( "ClientProtocolException".toLowerCase() ) ) {
			//错误 7
			errorCode = 1007;
		} else if ( str.contains( "SSLHandshakeException".toLowerCase() ) ) {
			//错误 8
			errorCode = 1008;
		} else if ( str.contains( "InterruptedIOException".toLowerCase() ) ||
			str.contains( "SocketTimeoutException".toLowerCase() ) || str.contains( "ConnectTimeoutException".toLowerCase() ) ) {
			//错误 9 超时
			errorCode = 1009;
		} else if ( str.contains( "Internal Server Error".toLowerCase() ) ) {
			//错误 10
			errorCode = 1010;
		} else if ( str.contains( "Not Found".toLowerCase() ) ) {
			//错误 11
			errorCode = 1011;
		}
		return errorCode;
	}

	public static String networkTypeName( int kind ) {
		// NETWORK_UNKNOWN and any value not listed map to "UNKNOWN".
		String str = "UNKNOWN";
		switch ( kind ) {
			case NETWORK_NO:
				str = "NO_NET";
				break;
			case NETWORK_WIFI:
				str = "WIFI";
				break;
			case NETWORK_3G:
				str = "3G";
				break;
			case NETWORK_4G:
				str = "4G";
				break;
			case NETWORK_2G:
				str = "2G";
				break;
		}
		return str;
	}

	public static String getNetworkTypeName( Context context ) {
		return networkTypeName( getNetworkType( context ) );
	}

	public static String getErrorMessage( Context context, int errorCode ) {
		// Default text for codes without their own case below, such as 1001 or 0.
		String msg = LocalizedStrings.get( "您的网络不给力哦，请重新 打开网络或 换个网络试试！" );
		//能不能用
		if ( !isNetworkAvailable( context ) ) {
			msg = LocalizedStrings.get( "您的网络不给力哦，请重新 打开网络或 换个网络试试！" );
			return buildMessageWithErrorCode( msg, errorCode );
		}

		switch ( errorCode ) {
			case 1004:
				msg = LocalizedStrings.get( "您的网络不给力哦，请重新 打开网络或 换个网络试试！" );
				// The clock hint takes priority over the Wi-Fi hint; on mobile or unknown networks
				// the generic text stays.
				if ( Calendar.getInstance().get( Calendar.YEAR ) < 2017 ) {
					msg = LocalizedStrings.get( "网络认证失败，请确认手机时间正确。" );
				} else {
					int nkind = getNetworkKind( context );
					if ( nkind == NETWORK_WIFI ) {
						msg = LocalizedStrings.get( "网络认证失败，请检查 Wifi是否认证。" );
					}
				}
				break;
			case 1008:
				msg = LocalizedStrings.get( "您的网络不给力哦，请重新 打开网络或 换个网络试试！" );
				if ( Calendar.getInstance().get( Calendar.YEAR ) < 2017 ) {
					msg = LocalizedStrings.get( "网络认证失败，请确认手机时间正确。" );
				}
				break;
			case 1009:
				msg = LocalizedStrings.get( "您的网络不给力哦，请重新 打开网络或 换个网络试试！" );
				break;
			case 1010:
				msg = LocalizedStrings.get( "服务器500错误 " );
				break;
			case 1011:
				msg = LocalizedStrings.get( "服务器404错误 " );
				break;
		}
		// Every path ends here or in the early return, so each message carries its code, for
		// example the server-500 text followed by " (Error Code: 1010)".
		return buildMessageWithErrorCode( msg, errorCode );
	}

	/**
	 * 得到网络类型
	 *
	 * @param context
	 * @return int 网络类型 <ul> <li>{@link #NETWORK_WIFI}</li> <li>{@link #NETWORK_4G}</li> <li>{@link #NETWORK_3G}</li> <li>{@link #NETWORK_2G}</li> <li>{@link #NETWORK_NO}</li> <li>{@link #NETWORK_UNKNOWN}</li> </ul>
	 */
	public static int getNetworkType( Context context ) {
		int netType = NETWORK_UNKNOWN;
		// Any exception, for example from a missing permission or a null context, leaves
		// NETWORK_UNKNOWN.
		try {
			ConnectivityManager connectMgr = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
			NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
			if ( activeNetInfo != null && activeNetInfo.isAvailable() ) {
				int nType = activeNetInfo.getType();
				if ( nType == ConnectivityManager.TYPE_WIFI ) {
					netType = NETWORK_WIFI;
				} else if ( nType == ConnectivityManager.TYPE_MOBILE ) {
					TelephonyManager tm = ( TelephonyManager ) context.getSystemService( Context.TELEPHONY_SERVICE );
					// Mobile subtypes not listed, including unknown ones, keep NETWORK_UNKNOWN, as
					// do connection types other than Wi-Fi and mobile.
					switch ( tm.getNetworkType() ) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							netType = NETWORK_2G;
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:

							netType = NETWORK_3G;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							netType = NETWORK_4G;
							break;
					}
				}
			} else {
				// Reached when there is no active network or it reports itself unavailable.
				netType = NETWORK_NO;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return netType;
	}

	public static boolean isNetworkAvailable( Context context ) {
		// NETWORK_UNKNOWN counts as available, so a failed query is treated as a working
		// connection.
		int kind = getNetworkKind( context );
		return kind != NETWORK_NO;
	}


	/**
	 * 得到网络类型
	 *
	 * @param context
	 * @return int 网络类型 <ul> <li>{@link #NETWORK_WIFI}</li> <li>{@link #NETWORK_4G}</li> <li>{@link #NETWORK_3G}</li> <li>{@link #NETWORK_2G}</li> <li>{@link #NETWORK_NO}</li> <li>{@link #NETWORK_UNKNOWN}</li> </ul>
	 */
	public static int getNetworkKind( Context context ) {
		// Gives the same result as getNetworkType; isNetworkAvailable and getErrorMessage both go
		// through this method.
		return getNetworkType( context );
	}

	private static String buildMessageWithErrorCode( String msg, int errorCode ) {
		return msg + " (Error Code: " + errorCode + ")";
	}
}
