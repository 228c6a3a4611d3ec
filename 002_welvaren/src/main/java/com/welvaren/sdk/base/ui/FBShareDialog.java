/*
 * A dialog that builds its views in the constructor and is not cancelled by a touch outside it. It
 * shows a title and three full-width buttons, share, like and close, with their labels looked up
 * through LocalizedStrings. share() opens the Facebook ShareDialog with the document's link and
 * reports the outcome to shareCallback. The like button only calls likeCallback, and close
 * dismisses the dialog. Both callbacks may be set after construction because the click listeners
 * read the fields at click time.
 */
package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.LikeCallback;

/**
 * The share-and-like dialog: "share" posts the document's link through Facebook's share dialog
 * (once a day: on a day already shared the button is off), "like" opens the page's like view.
 */
public class FBShareDialog extends Dialog {
    final Activity activity;
    final FBShareDoc shareDoc;
    /**
     * The share dialog's result reaches the callback registered on this manager, following the
     * Facebook SDK's activity-result flow.
     */
    final CallbackManager callbackManager;
    /**
     * False gives the share button its already-shared label and disables it.
     */
    final boolean isNewDay;
    LikeCallback likeCallback;
    FBShareCallback shareCallback;

    public FBShareDialog(Activity activity, FBShareDoc shareDoc, CallbackManager callbackManager, boolean isNewDay) {
        super(activity);
        this.activity = activity;
        this.shareDoc = shareDoc;
        this.callbackManager = callbackManager;
        this.isNewDay = isNewDay;
        // Must precede setContentView, which is why buildLayout runs last in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the close button or the back key dismiss it.
        setCanceledOnTouchOutside(false);
        buildLayout();
    }

    public void setLikeCallback(LikeCallback likeCallback) {
        this.likeCallback = likeCallback;
    }

    public void setShareCallback(FBShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    private void buildLayout() {
        // Refreshes the density so the dp sizes below match this activity.
        UiHelper.init(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(UiHelper.dp(16), UiHelper.dp(12), UiHelper.dp(16), UiHelper.dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(UiHelper.dp(6));
        root.setBackgroundDrawable(bg);

        TextView title = new TextView(activity);
        title.setText(LocalizedStrings.get("分享和点赞"));
        title.setTextSize(18);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button share = new Button(activity);
        share.setText(LocalizedStrings.get(isNewDay ? "分享" : "今日已分享"));
        // A disabled button ignores clicks, so share() cannot be reached from it on a day already
        // shared.
        share.setEnabled(isNewDay);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        root.addView(share, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button like = new Button(activity);
        like.setText(LocalizedStrings.get("点赞"));
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the like button does nothing.
                if (likeCallback != null)
                    likeCallback.onLike();
            }
        });
        root.addView(like, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button close = new Button(activity);
        close.setText(LocalizedStrings.get("关闭"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root, new ViewGroup.LayoutParams(UiHelper.dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void share() {
        ShareDialog dialog = new ShareDialog(activity);
        // Each click creates a new ShareDialog and registers a new callback on the same manager.
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null)
                    shareCallback.onShareSuccess();
            }

            // A cancelled share is reported as a failure, the same as an error.
            @Override
            public void onCancel() {
                if (shareCallback != null)
                    shareCallback.onShareFail();
            }

            @Override
            public void onError(FacebookException error) {
                if (shareCallback != null)
                    shareCallback.onShareFail();
            }
        });
        ShareLinkContent.Builder content = new ShareLinkContent.Builder();
        // With no document or no link the content has no URL, and the share dialog is still shown.
        if (shareDoc != null && shareDoc.link != null)
            content.setContentUrl(Uri.parse(shareDoc.link));
        dialog.show(content.build());
    }
}
