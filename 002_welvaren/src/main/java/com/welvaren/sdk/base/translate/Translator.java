/*
 * Sends text to the server's translation endpoint and reports the outcome to a listener, with code
 * 0 for success and 1 for failure. translateText checks the content, buildRequestParams assembles
 * the signed POST body, and TranslateCallback passes the response back into notifySuccess or
 * notifyFailure. When no target language is given, the device locale is used.
 */
package com.welvaren.sdk.base.translate;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.utils.InstallTimeUtil;
import com.welvaren.utils.UtilsFacade;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class Translator {

	Translator() {
	}

	/**
	 * Delegates to TranslatorHolder. The package-private constructor keeps code outside this
	 * package from creating its own instances.
	 */
	public static Translator getInstance() {
		return TranslatorHolder.INSTANCE.getTranslator();
	}

	/**
	 * Returns null when content is empty, and the caller turns that into a failure callback. An
	 * empty source becomes "", and an empty target is filled from the device language.
	 */
	private RequestParams buildRequestParams(Context context, String source, String target, String content) {
		RequestParams requestParams = new RequestParams();
		String timestamp = String.valueOf(System.currentTimeMillis());
		if (UtilsFacade.isEmpty(source)) {
			source = "";
		}
		if (UtilsFacade.isEmpty(content)) {
			UtilsFacade.logTagged("43_translate", "翻译失败需要翻译得语言内容为：" + content);
			requestParams = null;
		} else {
			if (UtilsFacade.isEmpty(target)) {
				target = getDeviceLanguage(context);
				if (UtilsFacade.isEmpty(target)) {
					UtilsFacade.logTagged("43_translate", "翻译失败，没有设置target语言 获取当前语言失败...");
					return null;
				}
			}
			String contentMd5 = EncryptUtils.md5(content);
			requestParams.addBodyParameter("source", source);
			requestParams.addBodyParameter("target", target);
			requestParams.addBodyParameter("content", content);
			requestParams.addBodyParameter("content_md5", contentMd5);
			requestParams.addBodyParameter("timestamp", timestamp);
			requestParams.addBodyParameter("client_id", WelvarenSDK.mClientId);
			// The signature is the MD5 of source, target, content MD5, client id, timestamp and
			// client key, concatenated in that order, and the same timestamp is sent in the body.
			// With source "" and target "en", the input starts with "en" followed by the content
			// digest. Changing any of these values or their order changes the signature.
			String signSource = source + target + contentMd5 + WelvarenSDK.mClientId + timestamp + WelvarenSDK.mClientKey;
			requestParams.addBodyParameter("signature", EncryptUtils.md5(signSource));

		}
		return requestParams;
	}

	/**
	 * Returns "en" when no language is known; otherwise it joins language and country with a
	 * hyphen, such as "pt-BR".
	 */
	private String getDeviceLanguage(Context context) {
		String language = InstallTimeUtil.getLanguage(context);
		String country = InstallTimeUtil.getCountry(context);
		String result = null;
		if (UtilsFacade.isEmpty(language)) {
			result = "en";
		} else {
			UtilsFacade.logInfo("43_translate", "获取设备语言：" + language + "-" + country);
			result = language + "-" + country;
		}
		return result;
	}

	final void notifySuccess(
			String message, SsjjHaiWaiListener listener) {
		// A null listener is only logged here, while notifyFailure drops the result silently.
		if (listener != null) {
			listener.onCallback(0, message, new SsjjHaiWaiParams());
		} else {
			UtilsFacade.logTagged("43_translate", "研发传入的翻译回调为空...");
		}
	}

	final void notifyFailure(String message, SsjjHaiWaiListener listener) {
		if ((listener != null)) {
			listener.onCallback(1, message, new SsjjHaiWaiParams());
		}
	}


	/**
	 * 翻译文本(自动解析语言)
	 * @param content 要翻译的内容
	 * @param listener 翻译结果
	 */
	public void translate(Context context, String content, SsjjHaiWaiListener listener) {
		translateText(context, "", "", content, listener);
	}

	/**
	 * 翻译文本
	 * @param source  源语言(可空)
	 * @param target  目标语言
	 * @param content 要翻译的内容
	 * @param listener 翻译结果
	 */
	public void translateText(Context context, String source, String target, String content, SsjjHaiWaiListener listener) {
		// Blank content fails at once, without a network request.
		if (StringUtils.isBlank(content)) {
			notifyFailure(LocalizedStrings.get("翻译失败，翻译内容为空"), listener);
		} else {
			String url = ApiConfig.baseUrl + "util/translation/googleTranslate";
			// 10000 is the connect and read timeout in ms.
			HttpClient httpUtils = new HttpClient(10000);
			RequestParams requestParams = buildRequestParams(context, source, target, content);
			if (requestParams != null) {
				httpUtils.send(HttpMethod.POST, url, requestParams, new TranslateCallback(this, listener));
			} else {
				notifyFailure(LocalizedStrings.get("翻譯失敗，輸入內容為空"), listener);
			}
		}
	}
}
