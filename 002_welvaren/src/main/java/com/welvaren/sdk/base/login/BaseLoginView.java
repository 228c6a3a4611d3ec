/*
 * Builds the shared frame of every login page inside one RelativeLayout. The frame has a header
 * bar that stays hidden until setTitleImage is called, a horizontal tab row pinned to the top
 * between the header buttons, a vertical content column below the header, and a bottom container
 * that is hidden by default. Subclasses fill tabLayout, contentLayout and containerView. The owner
 * reaches the root through getView(), links pages with setPrevious so back navigation can walk the
 * chain, and routes both header buttons to one listener that tells them apart by tag. All sizes
 * come from the static dp values through UiHelper.dp, which needs UiHelper.init to have run first.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * Base of the login dialog's pages: a RelativeLayout with a header bar (back button, title image,
 * close button; shown once a title image is set), a title/tab row, the content column and a footer
 * container.
 */
public abstract class BaseLoginView implements LoginPage {
    // Dialog sizes in dp.
    public static float landscapeWidth = 420.0F;
    public static float landscapeHeight = 340.0F;
    /**
     * Copied from landscapeWidth once, when the class loads; later changes to landscapeWidth do
     * not reach this field.
     */
    public static float dialogWidth = landscapeWidth;
    public static float portraitWidth = 320.0F;
    public static float portraitHeight = 420.0F;
    // Header metrics in dp.
    public static float iconSize = 20.0F;
    public static float topInset = 8.0F;
    /**
     * The header height also sets the size of the back and close button squares, the tab row's
     * side margins and the content column's top offset, so changing it moves all of them together.
     */
    public static float barHeight = 45.0F;
    public static float leftInset = 15.0F;

    private final Context context;
    /**
     * Null on the first page of a chain; getPrevious returns it as stored.
     */
    private LoginPage previous = null;

    public final RelativeLayout rootLayout;
    public final RelativeLayout headerView;
    public final LinearLayout tabLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout containerView;
    public final ImageView logoView;
    public final ImageButton backButton;
    public final ImageButton closeButton;
    /**
     * These margins are read once, in the constructor. Field initializers run before the
     * constructor body, so the 25 dp values are the ones used, and changing them afterwards does
     * not move an existing content column.
     */
    public float contentMarginLeft = 25.0F;
    public float contentMarginRight = 25.0F;

    public BaseLoginView(Context context) {
        this.context = context;
        // Must run before the first UiHelper.dp call below, since every size here is converted
        // through it.
        UiHelper.init(context);
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        headerView = new RelativeLayout(context);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, UiHelper.dp(barHeight));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerView.setLayoutParams(headerParams);
        // The header and its buttons stay hidden until setTitleImage makes it visible.
        headerView.setVisibility(View.GONE);
        rootLayout.addView(headerView);

        backButton = new ImageButton(context);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(UiHelper.dp(barHeight), UiHelper.dp(barHeight));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backParams);
        backButton.setBackgroundDrawable(null);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setImageDrawable(UiHelper.createSelector(UiHelper.loadDrawable("base_login_btn_back.png"),
                UiHelper.loadDrawable("base_login_btn_back_pressed.png")));
        // The tag is how a shared click listener tells back from close; PageClickListener compares
        // it against close.
        backButton.setTag("back");
        headerView.addView(backButton);

        logoView = new ImageView(context);
        // The logo box is 160 dp wide and barHeight minus 10 tall, which gives 35 dp with the
        // default 45 dp bar.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(UiHelper.dp(160.0F), UiHelper.dp(barHeight - 10.0F));
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoView.setLayoutParams(logoParams);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setVisibility(View.GONE);
        headerView.addView(logoView);

        closeButton = new ImageButton(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(UiHelper.dp(barHeight), UiHelper.dp(barHeight));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(closeParams);
        closeButton.setBackgroundDrawable(null);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setImageDrawable(UiHelper.createSelector(UiHelper.loadDrawable("base_login_btn_close.png"),
                UiHelper.loadDrawable("base_login_btn_close_pressed.png")));
        closeButton.setTag("close");
        headerView.addView(closeButton);

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(-1, -2);
        tabParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Side margins of one bar height keep the tabs clear of the back and close buttons, since
        // each button is a square one bar height wide.
        tabParams.leftMargin = UiHelper.dp(barHeight);
        tabParams.rightMargin = UiHelper.dp(barHeight);
        tabLayout.setLayoutParams(tabParams);
        rootLayout.addView(tabLayout);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        // The column starts 10 dp below the header, which is 55 dp from the top with the default
        // bar height.
        contentParams.topMargin = UiHelper.dp(barHeight + 10.0F);
        contentParams.leftMargin = UiHelper.dp(contentMarginLeft);
        contentParams.rightMargin = UiHelper.dp(contentMarginRight);
        contentLayout.setLayoutParams(contentParams);
        rootLayout.addView(contentLayout);

        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        containerView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -2);
        // Pinned to the bottom and hidden; a subclass must make it visible to show footer content.
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerView.setLayoutParams(containerParams);
        containerView.setVisibility(View.GONE);
        rootLayout.addView(containerView);
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return rootLayout;
    }

    public void setPrevious(LoginPage page) {
        previous = page;
    }

    public LoginPage getPrevious() {
        return previous;
    }

    /** The page's back and close buttons report to this listener. */
    public void setClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
    }

    public int toPx(float dp) {
        return UiHelper.dp(dp);
    }

    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case nothing is hidden.
        if (imm != null) {
            // Uses the field's window token, so the field must be attached to a window for the
            // keyboard to close.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setTitleImage(String asset) {
        // Setting any title image is what reveals the header bar together with its back and close
        // buttons.
        logoView.setImageDrawable(UiHelper.loadDrawable(asset));
        headerView.setVisibility(View.VISIBLE);
    }

    public TextView createTextView(int sizeDp, int color) {
        TextView textView = new TextView(context);
        // The dp size is converted to pixels and applied in px, so the result ignores the system
        // font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(sizeDp));
        textView.setTextColor(color);
        return textView;
    }
}
