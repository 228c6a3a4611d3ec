/*
 * Base class for the caller's side of a permission request. Subclasses must implement onGranted
 * and onDenied, and may override title, rationale or rationDialog to change the explanation shown
 * after a denial. The default rationDialog builds and shows a DialogBuilder with localized text,
 * then applies a width ratio and turns off cancelling, so that only its buttons close it. The
 * default message names the denied permissions and points to the app's permission page in system
 * settings.
 */
package com.welvaren.utils.permission;

import android.Manifest;
import android.app.Activity;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.dialog.DialogBuilder;
import com.welvaren.sdk.base.ui.dialog.RationaleDialog;
import com.welvaren.utils.InstallTimeUtil;
import com.welvaren.utils.OrientationUtils;

public abstract class PermissionCallback {


    /**
     * 使用自定义Rationale提示
     *
     * @param activity    activity
     * @param permissions 权限
     * @return 返回null不已弹窗
     */
    public RationaleDialog rationDialog(Activity activity, String[] permissions) {
        String title = title(permissions);
        String text = rationale(permissions);
        DialogBuilder builder = new DialogBuilder(activity);

        // The dialog is shown before the width ratio and cancel flags are set, so those later
        // calls act on a dialog that is already visible.
        builder.setMessage(text)
                .setType(1)
                .setButtons(LocalizedStrings.get("拒绝"), LocalizedStrings.get("前往设置"))
                .setTopMargin(23.0F)
                .setCornerRadius(5.0F)
                .setTitle(title)
                .show();
        // Uses a width ratio of 0.5 in landscape and 0.7 in portrait.
        if (OrientationUtils.isLandscape(activity)) {
            builder.setWidthRatio(0.5f);
        } else {
            builder.setWidthRatio(0.7f);
        }
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Starts with a localized lead sentence, then adds a label only for phone state, external
     * storage write or SMS receive, with ", " between entries. For example, READ_PHONE_STATE
     * followed by CAMERA gives the lead sentence plus "电话, ", since CAMERA adds no label.
     */
    private String buildNoticeMessage(String[] permissions) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(LocalizedStrings.get("为了确保游戏正常运行，请打开权限"));
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                buffer.append(LocalizedStrings.get("电话"));
            } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                buffer.append(LocalizedStrings.get("存储"));
            } else if (permissions[i].equals(Manifest.permission.RECEIVE_SMS)) {
                buffer.append(LocalizedStrings.get("短信"));
            }
            if (i != permissions.length - 1) {
                buffer.append(", ");
            }
        }
        // Names the settings path using the SDK's formatted app name.
        buffer.append(".\n").append("Configure permissions from Settings > Apps > {").append(InstallTimeUtil.formatAppName(WelvarenSDK.getInstance().appName)).append("} > Permissions.");
        return buffer.toString();
    }

    /**
     * @param permissions 权限组
     * @return 继承重写
     */
    public String title(String[] permissions) {
        // Default localized title; subclasses may override it per permission set.
        return LocalizedStrings.get("权限申请");
    }

    /**
     * @param permissions 权限组
     * @return 返回描述，继承重写
     */
    public String rationale(String[] permissions) {
        return buildNoticeMessage(permissions);
    }

    /**
     * 授予回调
     *
     * @param permissions 权限组
     */
    public abstract void onGranted(String[] permissions);

    /**
     * 拒绝回调
     *
     * @param permissions 权限组
     */
    public abstract void onDenied(String[] permissions);


}
