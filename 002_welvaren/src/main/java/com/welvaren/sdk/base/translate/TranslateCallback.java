/*
 * Receives the HTTP result of a translation request and reports it to the caller's listener
 * through the owning Translator. A response with code 0 is reported as success, anything else as
 * failure.
 */
package com.welvaren.sdk.base.translate;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.UtilsFacade;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class TranslateCallback extends RequestCallBack {
	final SsjjHaiWaiListener listener;
	final Translator translator;

	TranslateCallback(Translator translator, SsjjHaiWaiListener listener) {
		this.translator = translator;
		this.listener = listener;
	}

	@Override
	public void onFailure( HttpException error, String msg ) {
		// A transport failure reports the generic localized failure text; the server message is
		// only logged.
		UtilsFacade.logTagged( "43_translate", "翻译失败，服务器请求失败：" + msg );
		translator.notifyFailure( LocalizedStrings.get( "翻譯失敗" ), listener );
	}

	@Override
	public void onSuccess( ResponseInfo response ) {
		// A null response or an empty body ends without calling the listener at all.
		if ( response != null ) {
			String responseText = ( String ) response.result;
			UtilsFacade.logInfo( "43_translate", responseText );
			if ( !UtilsFacade.isEmpty( responseText ) ) {
				try {
					JSONObject rspData = new JSONObject( responseText );
					// A missing or non-numeric "code" throws JSONException, which is reported as a
					// failure below.
					int code = rspData.getInt( "code" );
					if ( code == 0 ) {
						String msg = rspData.getString( "content" );
						UtilsFacade.logTagged( "43_translate", "翻译成功“：" + msg );
						translator.notifySuccess( msg, listener );
					} else {
						UtilsFacade.logTagged( "43_translate", "翻译失败，服务器返回code不为0：" + code );
						// The server's code is appended to the localized failure text, so code 3
						// gives that text followed by 3.
						translator.notifyFailure( LocalizedStrings.get( "翻译失败" ) + code, listener );
					}
				} catch ( JSONException jsonException ) {
					UtilsFacade.logTagged( "43_translate", "翻译失败，解析下发参数失败" );
					translator.notifyFailure( LocalizedStrings.get( "翻译失败" ), listener );
					jsonException.printStackTrace();
				}
			}

		}

	}

}
