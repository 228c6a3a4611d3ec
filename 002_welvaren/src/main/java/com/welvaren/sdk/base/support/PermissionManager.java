/*
 * Runtime permission flow for phone state, external storage writes and audio recording.
 * checkPermissions stores the caller's listener in the static field. It reports onGranted at once
 * when no runtime check is needed, the permission is already held, or it is another permission.
 * Otherwise requestPermission shows a rationale dialog, asks the system, or offers the settings
 * screen, depending on flags kept in SharedPreferences. System answers reach the listener only
 * through onRequestPermissionsResult, which the host has to call.
 */
package com.welvaren.sdk.base.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.welvaren.net.RequestPermissionListenter;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.ui.DialogBuilder;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.utils.InstallTimeUtil;

/**
 * Description : 授权管理类
 * 
 */
public class PermissionManager {

	/**
	 * Shared with the dialog listeners; only one flow at a time, since each checkPermissions call
	 * replaces it.
	 */
	static RequestPermissionListenter listener = null;

	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		Log.i("sdk log", "requestCode" + requestCode);
		if (listener != null) {
			// Every requestPermissions call in this package uses code 8. Any other code, or an
			// empty result array, is reported as onDenied.
			if (requestCode == 8) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 和回调权限的顺序对应
					listener.onGranted();
				} else {
					listener.onDenied();
				}
			} else {
				listener.onDenied();
			}
		} else {
			Log.i("sdk log", "mRequestPermissionListenter null");
		}
	}

	/**
	 * 请求权限
	 */
	private static void requestPermission(final Context context,
			String permission, String msg) {
		Log.d("ssjjSdkLog","Enter requestPermission");
		Log.i("sdk log", "start requestPermission");
		// Nothing happens when the permission is already granted.
		if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

			// Rationale branch: it records a flag in a preferences file named after the
			// permission. A later call that gets no rationale can then tell an earlier refusal
			// from a first request.
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					(Activity) context, permission)) {

				if (permission.equals(android.Manifest.permission.READ_PHONE_STATE)) {

					SharedPreferences sp = context.getSharedPreferences(
							android.Manifest.permission.READ_PHONE_STATE,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("PHOME_STATE", true);
					editor.commit();
				} else if (permission
						.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					SharedPreferences sp = context.getSharedPreferences(
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("WRITE_EXTRE", true);
					editor.commit();

				} else if (permission
						.equals(android.Manifest.permission.RECORD_AUDIO)) {

					SharedPreferences sp = context.getSharedPreferences(
							android.Manifest.permission.RECORD_AUDIO,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("RECORD_AUDIO", true);
					editor.commit();

				}
				Log.i("sdk log", "shouldShowRequestPermissionRationale");
				Dialog dialog = DialogFactory
						.create(context,
								new DialogBuilder()
										.setTitle(LocalizedStrings.get("权限请求"))
										.setMessage(msg)
										.setPositiveText(
												LocalizedStrings.get("确定"))
										.setNegativeText(
												LocalizedStrings.get("取消"))
										.setPositiveListener(
												new GrantDialogListener(
														context, permission))
										.setNegativeListener(
												new DeniedDialogListener()));
				// Not cancelable, so the dialog closes only through one of its two button
				// listeners.
				dialog.setCancelable(false);
				dialog.show();

			} else {
				// No rationale: either the permission was never asked for, or the flag shows an
				// earlier rationale, in which case the settings dialog replaces the system
				// request.
				Log.i("sdk log", "should not ShowRequestPermissionRationale");
				SharedPreferences spPhone = context.getSharedPreferences(
						android.Manifest.permission.READ_PHONE_STATE,
						Context.MODE_PRIVATE);
				boolean phoneState = spPhone.getBoolean("PHOME_STATE", false);
				SharedPreferences spWrite = context.getSharedPreferences(
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Context.MODE_PRIVATE);
				boolean writeExtre = spWrite.getBoolean("WRITE_EXTRE", false);
				SharedPreferences spAudio = context.getSharedPreferences(
						android.Manifest.permission.RECORD_AUDIO,
						Context.MODE_PRIVATE);
				boolean recordAudio = spAudio.getBoolean("RECORD_AUDIO", false);

				// Permissions other than these three get neither a dialog nor a request here, so
				// the listener receives no callback.
				if (permission.equals(android.Manifest.permission.READ_PHONE_STATE)) {
					if (phoneState) {
						// During guest login the phone-state message is replaced with a fixed
						// localized one.
						msg = WelvarenSDK.isTempLogin ? LocalizedStrings.get("游客试玩功能需要确保该设备是可识别的设备，请点击设置授予权限")
								: msg;
						showSettingsDialog(context,permission, msg);
					} else {
						ActivityCompat.requestPermissions((Activity)context,
							new String[] { permission }, 8);
					}
				} else if (permission
						.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					if (writeExtre) {
						showSettingsDialog(context,permission, msg);
					} else {
						ActivityCompat.requestPermissions((Activity)context,
								new String[] { permission }, 8);
					}
				} else if (permission
						.equals(android.Manifest.permission.RECORD_AUDIO)) {
					if (recordAudio) {
						showSettingsDialog(context,permission, msg);
					} else {
						ActivityCompat.requestPermissions((Activity)context,
								new String[] { permission }, 8);
					}
				}
			}

		}
	}

	/**
	 * 检测是否授权
	 */
	public static void checkPermissions(final Context context,
			String permission, String msg,
			RequestPermissionListenter listenter) {
		// Stored before any branch so that the dialog listeners and onRequestPermissionsResult
		// report to this caller.
		PermissionManager.listener = listenter;
		// When no runtime check is needed, the permission is treated as granted.
		if (InstallTimeUtil.needsRuntimePermission(context)) {
			Log.i("sdk log", "start checkPermissions");
			if (permission != null) {

				if (permission
						.equals(android.Manifest.permission.READ_PHONE_STATE)) {
					if (ActivityCompat
							.checkSelfPermission(
									context,
									android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						if (listenter != null) {
							// listener and listenter are the same object here, as listener was set
							// above.
							listener.onGranted();
						}

					} else {
						requestPermission(context, permission, msg);
					}
				} else if (permission
						.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					if (ActivityCompat
							.checkSelfPermission(
									context,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						if (listenter != null) {
							listener.onGranted();
						}

					} else {
						requestPermission(context, permission, msg);
					}
				} else if (permission
						.equals(android.Manifest.permission.RECORD_AUDIO)) {
					if (ActivityCompat.checkSelfPermission(context,
							android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
						if (listenter != null) {
							listener.onGranted();
						}

					} else {
						requestPermission(context, permission, msg);
					}
				} else if (listenter != null) {
					listener.onGranted();
				}

			} else {
				// A null permission is also reported as granted.
				if (listenter != null) {
					listener.onGranted();
				}
			}
		} else {
			if (listenter != null) {
				listener.onGranted();
			}
		}
	}

	/**
	 * 跳转到系统设置页面
	 */
	static void openAppSettings(Context context) {
		// An exception from starting the settings activity is caught and ignored.
		try {
			Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			i.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(i);
		} catch (Exception ex) {
		}
	}

	/**
	 * Settings goes to OpenSettingsDialogListener and Cancel goes to DenySettingsDialogListener;
	 * both report onDenied.
	 */
	private static void showSettingsDialog(final Context context,String permission,
			String msg) {
		Dialog dialog = DialogFactory.create(context, new DialogBuilder()
				.setTitle(LocalizedStrings.get("帮助")).setMessage(msg)
				.setPositiveText(LocalizedStrings.get("设置"))
				.setNegativeText(LocalizedStrings.get("取消"))
				.setPositiveListener(new OpenSettingsDialogListener(context,permission))
				.setNegativeListener(new DenySettingsDialogListener(permission, context)));

		dialog.setCancelable(false);
		dialog.show();
	}
}
