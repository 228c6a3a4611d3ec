/*
 * Builds a non-cancelable update prompt as a Dialog made entirely in code. It has a gradient title
 * bar, a scrolling area with the version line, heading and hint, and a hidden network-error line.
 * Below these sit a progress bar with an animated fill and a centred percentage label, then two
 * buttons. Public view fields let other code change the text, show the error line or set progress.
 * setAnimating starts or stops the fill's frame animation. The button listeners receive this
 * object, and the cancel listener also receives that animation.
 */
package com.welvaren.sdk.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;

public class UpdateDialog {
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Public, like the other view fields, so code outside can change the text or visibility after
     * construction.
     */
    public TextView latestVersionView;
    public TextView hintView;
    /**
     * Starts hidden (GONE), so it takes no space until shown.
     */
    public TextView networkErrorView;
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * The same AnimationDrawable used as the progress fill, kept so setAnimating can start and
     * stop it.
     */
    private AnimationDrawable progressAnimation;
    Dialog dialog = null;
    private Context context = null;

    public UpdateDialog(Context context) {
        this.context = context;
        dialog = DialogFactory.create(context);
        // With cancelable off, the back key and outside touches do not close the dialog, so
        // closing must come from code such as the button listeners.
        dialog.setCancelable(false);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // Runs before any UiHelper size or screen value is read in this method.
        UiHelper.init(context);
        float tableRadius = UiHelper.dp(4);

        FrameLayout dialogLayout = new FrameLayout(context);
        LinearLayout container = new LinearLayout(context);
        FrameLayout.LayoutParams dialogLayoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogLayoutParams.width = UiHelper.dp(340);
        dialogLayoutParams.height = UiHelper.dp(270);
        // The 340 by 270 dp box is capped at the screen size minus 10 dp per side. For example, if
        // dp(340) is 680, dp(10) is 20 and the screen is 600 pixels wide, maxWidth is 560 and the
        // width is cut to 560.
        int maxWidth = UiHelper.screenWidth - UiHelper.dp(10) * 2;
        int maxHeight = UiHelper.screenHeight - UiHelper.dp(10) * 2;
        if (dialogLayoutParams.width > maxWidth) {
            dialogLayoutParams.width = maxWidth;
        }
        if (dialogLayoutParams.height > maxHeight)
            dialogLayoutParams.height = maxHeight;
        container.setLayoutParams(dialogLayoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        int tableColors[] = {0xff23b9ea, 0xff08a1d3};
        // 制作表头drawable
        GradientDrawable bg = new GradientDrawable(Orientation.TOP_BOTTOM,
                tableColors);
        TextView titleText = new TextView(context);
        titleText.setText(LocalizedStrings.get("更新提示"));
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                UiHelper.dp(42));
        titleText.setLayoutParams(tlp);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
        titleText.setTextColor(Color.WHITE);
        titleText.getPaint().setFakeBoldText(true);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // top corners are rounded, matching the body below, which rounds only its bottom corners.
        bg.setCornerRadii(new float[]{tableRadius, tableRadius, tableRadius,
                tableRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        titleText.setBackgroundDrawable(bg);
        titleView = titleText;

        container.addView(titleText);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        int padding = UiHelper.dp(14);
        // No top padding, so the content starts directly under the title bar.
        layout.setPadding(padding, 0, padding, padding);

        int tableBgColors[] = {0xffffffff, 0xffffffff};
        bg = new GradientDrawable(Orientation.TOP_BOTTOM, tableBgColors);
        bg.setStroke(UiHelper.dp(0), 0xffb1b1b1);
        bg.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, tableRadius,
                tableRadius, tableRadius, tableRadius});
        layout.setBackgroundDrawable(bg);
        container.addView(layout);

        // Holds the version line, divider, heading and hint, and is placed inside the scroll view.
        LinearLayout buf = new LinearLayout(context);
        buf.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        buf.setOrientation(LinearLayout.VERTICAL);

        TextView latestV = new TextView(context);
        {
            latestV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));
            latestV.setTextColor(0xff333333);
            latestV.setText(LocalizedStrings.get("最新版本"));
            latestV.setPadding(0, UiHelper.dp(10), 0, 0);
            latestVersionView = latestV;
        }
        buf.addView(latestV);

        View split = new View(context);
        {
            LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            splitParams.height = UiHelper.dp(0);
            // If dp(0) gives zero pixels, the divider is forced to 1 pixel so it stays visible.
            if (splitParams.height == 0)
                splitParams.height = 1;
            splitParams.topMargin = UiHelper.dp(5);
            split.setBackgroundColor(0xffb8b8b8);
            split.setLayoutParams(splitParams);
        }
        buf.addView(split);

        TextView updateContentTV = new TextView(context);
        {
            updateContentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16));
            updateContentTV.setTextColor(0xff333333);
            updateContentTV.setText(LocalizedStrings.get("更新内容"));
            updateContentTV.getPaint().setFakeBoldText(true);
            updateContentTV.setPadding(0, UiHelper.dp(5), 0, UiHelper.dp(5));
        }
        buf.addView(updateContentTV);

        TextView pleaseUpdateTV = new TextView(context);
        {
            LinearLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            pleaseUpdateTV.setLayoutParams(lp);
            pleaseUpdateTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12));
            pleaseUpdateTV.setTextColor(0xff555555);
            hintView = pleaseUpdateTV;
            pleaseUpdateTV.setText(LocalizedStrings.get("请更新"));
            pleaseUpdateTV.setPadding(0, 0, 0, UiHelper.dp(10));
        }
        buf.addView(pleaseUpdateTV);

        ScrollView sv = new ScrollView(this.context);
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // Weight 1 lets the scroll view take whatever height is left beside the error line,
            // bar and buttons, so long text scrolls instead of pushing the buttons out of the
            // fixed-height box.
            lp.weight = 1;
            sv.setLayoutParams(lp);
            sv.setScrollbarFadingEnabled(false);
            sv.setVerticalScrollBarEnabled(false);
            sv.setHorizontalScrollBarEnabled(false);
            sv.setFadingEdgeLength(0);
            sv.addView(buf);
        }
        layout.addView(sv);

        TextView networkErrorTV = new TextView(context);
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = UiHelper.dp(4);
            networkErrorTV.setLayoutParams(lp);
            networkErrorTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12));
            networkErrorTV.setTextColor(0xff9f1111);
            networkErrorTV.setText(LocalizedStrings.get("您的网络不稳定"));
            networkErrorTV.setVisibility(View.GONE);
        }
        layout.addView(networkErrorTV);
        networkErrorView = networkErrorTV;

        // The frame stacks the bar, the two edge masks and the percentage label, and later
        // children draw on top of earlier ones.
        FrameLayout barLayout = new FrameLayout(context);
        // shared by the bar frame and the progress bar itself
        LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        {
            barLayoutParams.height = UiHelper.dp(10);
            barLayoutParams.topMargin = UiHelper.dp(3);
            barLayoutParams.bottomMargin = UiHelper.dp(5);
            barLayout.setLayoutParams(barLayoutParams);
        }

        TextView progressTV = new TextView(context);
        {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Nudges the label up by half a dp within the 10 dp bar.
            lp.topMargin = -UiHelper.dp(0.5F);
            lp.gravity = Gravity.CENTER;
            progressTV.setLayoutParams(lp);
            progressTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(8));
            progressTV.setTextColor(0xff555555);
            progressTV.setGravity(Gravity.CENTER);
            progressTV.setText("0%");
            progressTV.setLineSpacing(0, 1f);
        }

        // The custom bar is given this dialog, the label and the frame it sits in.
        ProgressBar pb = new ProgressSeekBar(this, this.context, null,
                android.R.attr.progressBarStyleHorizontal, progressTV, barLayout);
        {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            lp.height = UiHelper.dp(10);
            pb.setLayoutParams(barLayoutParams);
            // A maximum of 100 makes progress a percentage. Disabling it keeps the bar
            // display-only.
            pb.setMax(100);
            pb.setEnabled(false);
            pb.setIndeterminate(false);
            progressBar = pb;
        }
        barLayout.addView(pb);

        // The masks are added after the bar, so they are drawn over its left and right ends.
        Drawable maskL = UiHelper
                .loadDrawable("updated_progress_bg_mask_l.png");
        {
            FrameLayout.LayoutParams lp = UiHelper.frameParams(maskL,
                    10);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            View buf2 = new View(context);
            buf2.setLayoutParams(lp);
            buf2.setBackgroundDrawable(maskL);
            barLayout.addView(buf2);
        }
        Drawable maskR = UiHelper.loadDrawable("updated_progress_bg_mask_r.png");
        {
            FrameLayout.LayoutParams lp = UiHelper.frameParams(maskR,
                    10);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            View buf2 = new View(context);
            buf2.setLayoutParams(lp);
            buf2.setBackgroundDrawable(maskR);
            barLayout.addView(buf2);
        }

        // Added last, so the percentage text draws above both the bar and the masks.
        barLayout.addView(progressTV);

        tableRadius = UiHelper.dp(4);
        int tableColorsNew[] = {0xffdddddd, 0xffcccccc};
        // Gray gradient with square corners, used as the unfilled track layer.
        bg = new GradientDrawable(Orientation.TOP_BOTTOM, tableColorsNew);
        bg.setCornerRadius(0.0f);
        int tableColorsNew2[] = {0xff23b9ea, 0xff08a1d3};
        GradientDrawable bgNew = new GradientDrawable(Orientation.TOP_BOTTOM,
                tableColorsNew2);
        bgNew.setCornerRadius(tableRadius);

        Drawable progressClip;

        AnimationDrawable frameAnim = new AnimationDrawable();
        this.progressAnimation = frameAnim;
        // Five images, updated_progress_img0.jpg to updated_progress_img4.jpg, at 150 ms each give
        // a 750 ms cycle. Horizontal repeat with a null vertical mode tiles each image across the
        // width.
        for (int i = 0; i < 5; i++) {
            BitmapDrawable bd = (BitmapDrawable) UiHelper
                    .loadDrawable("updated_progress_img" + i + ".jpg");
            bd.setTileModeXY(TileMode.REPEAT, null);
            int duration = 150;
            frameAnim.addFrame(bd, duration);
        }

        // ProgressBar turns progress into a clip level from 0 to 10000. With a maximum of 100,
        // progress 50 gives level 5000, and only the left half of the animated fill shows.
        progressClip = new ClipDrawable(frameAnim, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        LayerDrawable progress = new LayerDrawable(new Drawable[]{bg, progressClip});
        // These standard ids let ProgressBar find the track and the layer to clip. Without them
        // the fill would not follow the progress.
        progress.setId(0, android.R.id.background);
        progress.setId(1, android.R.id.progress);
        pb.setProgressDrawable(progress);
        // Progress 0 means the fill is fully clipped until progress is set.
        pb.setProgress(0);

        // The fill loops once started, but nothing here starts it. setAnimating(true) does.
        frameAnim.setOneShot(false);

        layout.addView(barLayout);

        LinearLayout btnLL = new LinearLayout(context);
        {
            btnLL.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            btnLL.setPadding(0, UiHelper.dp(3), 0, 0);
        }

        Button cancelBtn = new Button(context);
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, UiHelper.dp(40));
            lp.weight = 1;
            lp.rightMargin = UiHelper.dp(7);
            cancelBtn.setLayoutParams(lp);
            cancelBtn.setGravity(Gravity.CENTER);
            cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));
            cancelBtn.setTextColor(0xff666666);
            cancelBtn.setPadding(0, 0, 0, 0);
            cancelBtn.setText(LocalizedStrings.get("以后再说"));
            cancelBtn.setBackgroundDrawable(UiHelper
                    .loadStateDrawable("updated_btn_cancel.png",
                            "updated_btn_cancel_pressed.png"));
            // The listener gets the animation as well as this dialog.
            cancelBtn.setOnClickListener(new CancelListener(this, frameAnim));
            cancelButton = cancelBtn;
        }

        Button confirmBtn = new Button(context);
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, UiHelper.dp(40));
            lp.weight = 1;
            lp.leftMargin = UiHelper.dp(7);
            confirmBtn.setLayoutParams(lp);
            confirmBtn.setGravity(Gravity.CENTER);
            confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));
            confirmBtn.setTextColor(0xffffffff);
            confirmBtn.setPadding(0, 0, 0, 0);
            confirmBtn.setText(LocalizedStrings.get("立即更新"));
            // Keeps the confirm label on a single line inside its 40 dp tall button.
            confirmBtn.setLines(1);
            confirmBtn.setBackgroundDrawable(UiHelper
                    .loadStateDrawable("updated_btn_ok.png",
                            "updated_btn_ok_pressed.png"));
            confirmBtn.setOnClickListener(new ConfirmListener(this));
            confirmButton = confirmBtn;
        }
        btnLL.addView(cancelBtn);
        btnLL.addView(confirmBtn);

        layout.addView(btnLL);
        // The container's fixed size is set with FrameLayout params, so its parent must be a
        // FrameLayout for those params to apply.
        dialogLayout.addView(container);

        dialog.setContentView(dialogLayout);
    }

    /**
     * Callers show and dismiss the prompt through this Dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * true starts the looping fill animation and false stops it. Nothing happens when no animation
     * has been set.
     */
    public void setAnimating(boolean b) {
        if (progressAnimation != null)
            if (b) {
                progressAnimation.start();
            } else {
                progressAnimation.stop();
            }
    }
}
