/*
 * Builds an account panel inside the base login view and rearranges the same widgets into one of
 * two layouts. setMode(1) shows a large avatar, a greeting with userName, a switch button and a
 * continue button. Any other mode shows a compact header row, a bound-account list, a hint and the
 * continue button. AccountClickListener and AccountItemClickListener turn each click into an
 * integer action code and call dispatchAction, which forwards it to the registered
 * OnItemClickListener. Set userName and the listener before calling setMode, because the
 * constructor attaches nothing to mainLayout.
 */
package com.welvaren.sdk.base.login.account;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.utils.OrientationUtils;

import java.util.ArrayList;

/**
 * 账号界面
 * <p/>
 * 显示用户的欢迎信息，或账号绑定列表
 * <p/>
 */
final public class AccountView extends BaseLoginView {
    public String userName;

    /**
     * AccountItemClickListener tests a row's icon tag with contains for the four type strings and
     * with equals for linkAccountLabel; platformType and linkAccountLabel both yield currentMode.
     */
    protected final String platformType = "4399";
    protected final String linkAccountLabel = "Liên kết tài khoản";
    protected final String facebookType = "facebook";
    protected final String googleType = "google";
    protected final String appleType = "apple";

    private boolean compact = false;

    /**
     * These widgets are built once and moved between mainLayout and headerLayout by setMode, so
     * each must be detached from its old parent before it is added again.
     */
    protected final ImageView avatar;
    protected final TextView nameText;
    protected final TextView switchAccountText;
    protected final View divider;
    protected final Button continueButton;
    protected final TextView switchLabel;
    protected final ImageView switchIcon;
    protected final View bottomDivider;
    protected final TextView hintText;
    /**
     * Vertical group holding switchLabel above switchIcon; it joins headerLayout only in list
     * mode.
     */
    public LinearLayout switchLayout;

    private LinearLayout mainLayout;
    private LinearLayout headerLayout;
    RelativeLayout container;
    ListView accountList;

    /**
     * Null until setListener is called; dispatchAction drops every action while it is null.
     */
    private OnItemClickListener listener = null;
    /**
     * Field initialisers run before the constructor body, so both listeners exist when the widgets
     * below register clickListener.
     */
    private View.OnClickListener clickListener = new AccountClickListener(this);
    /**
     * Not attached in this class; it expects the clicked view's tag to be a BindingRowHolder.
     */
    View.OnClickListener itemClickListener = new AccountItemClickListener(this);

    /**
     * Action sent for rows matching platformType or linkAccountLabel; it starts at 1000 and
     * changes only in the non-1 branch of setMode.
     */
    protected int currentMode = 1000;
    static ArrayList iconNames = null;
    static ArrayList titles = null;
    static ArrayList buttonImages = null;

    /**
     * Creates every widget but adds only an empty mainLayout to the inherited contentLayout;
     * nothing is visible until setMode fills it.
     */
    public AccountView(Context context) {
        super(context);
        compact = OrientationUtils.isLandscape(context);
        // Runs before the first UiHelper.dp and loadDrawable calls below.
        UiHelper.init(context);

        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(mainLayout);
        headerView.setVisibility(View.GONE);//隐藏账号标题

        ImageView avatar = new ImageView(context);
        LinearLayout.LayoutParams avatarLP = new LinearLayout.LayoutParams(UiHelper.dp(80f), UiHelper.dp(80f));
        avatarLP.gravity = Gravity.CENTER_HORIZONTAL;
        avatarLP.topMargin = UiHelper.dp(15f);
        avatar.setLayoutParams(avatarLP);
        avatar.setImageDrawable(UiHelper.loadDrawable("base_login_user.png"));
        this.avatar = avatar;

        TextView nameText = new TextView(context);
        LinearLayout.LayoutParams nameTextLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameTextLP.gravity = Gravity.CENTER_HORIZONTAL;
        nameTextLP.topMargin = UiHelper.dp(15f);
        // setTextDirection exists from API 17, hence the guard; it forces a left-to-right
        // direction whatever characters userName contains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            nameText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        nameText.setLayoutParams(nameTextLP);
        // Placeholder; setMode overwrites it with the greeting and userName.
        nameText.setText("UserName");
        nameText.setTextColor(0xff747474);
        // COMPLEX_UNIT_PX takes the UiHelper.dp result as pixels, the same unit the layout params
        // use.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16f));
        this.nameText = nameText;

        TextView switchAccountText = new TextView(context);
        LinearLayout.LayoutParams switchAccountTextLP = new LinearLayout.LayoutParams(UiHelper.dp(160f), UiHelper.dp(40f));
        switchAccountTextLP.gravity = Gravity.CENTER_HORIZONTAL;
        switchAccountTextLP.topMargin = UiHelper.dp(15f);
        switchAccountText.setLayoutParams(switchAccountTextLP);
        switchAccountText.setBackgroundDrawable(UiHelper.loadStateDrawable("base_login_switch_account.png", "base_login_switch_account_pressed.png"));
        switchAccountText.setOnClickListener(clickListener);
        switchAccountText.setGravity(Gravity.CENTER);
        switchAccountText.setTextColor(0xffffffff);
        switchAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16f));
        switchAccountText.setText(LocalizedStrings.get("切换"));
        this.switchAccountText = switchAccountText;

        View divider = new View(context);
        LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(1f));
        dividerLP.topMargin = UiHelper.dp(25f);
        divider.setLayoutParams(dividerLP);
        divider.setBackgroundColor(InputField.dividerColor);
        this.divider = divider;

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayoutParams.topMargin = UiHelper.dp(20f);
        topLayout.setLayoutParams(topLayoutParams);
        // This horizontal row becomes headerLayout and is filled and shown only in list mode.
        headerLayout = topLayout;

        LinearLayout changeAccountLayout = new LinearLayout(context);
        LinearLayout.LayoutParams changeAccountLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        changeAccountLayout.setOrientation(LinearLayout.VERTICAL);
        changeAccountLP.gravity = Gravity.CENTER;
        changeAccountLayout.setPadding(0, 0, UiHelper.dp(10f), 0);
        changeAccountLayout.setLayoutParams(changeAccountLP);
        switchLayout = changeAccountLayout;

        TextView switchLabel = new TextView(context);
        LinearLayout.LayoutParams switchLabelLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        switchLabelLP.gravity = Gravity.CENTER;
        switchLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15f));
        switchLabel.setLayoutParams(switchLabelLP);
        switchLabel.setText(LocalizedStrings.get("切换"));
        switchLabel.setTextColor(0xff747474);
        switchLabel.setOnClickListener(clickListener);
        this.switchLabel = switchLabel;

        ImageView switchIcon = new ImageView(context);
        LinearLayout.LayoutParams switchIconLP = new LinearLayout.LayoutParams(UiHelper.dp(15f), UiHelper.dp(15f));
        switchIconLP.gravity = Gravity.CENTER;
        switchIcon.setLayoutParams(switchIconLP);
        switchIcon.setImageDrawable(UiHelper.loadDrawable("icon_switch.png"));
        switchIcon.setOnClickListener(clickListener);
        this.switchIcon = switchIcon;
        changeAccountLayout.addView(this.switchLabel);
        changeAccountLayout.addView(this.switchIcon);

        // The list is a fixed 120dp tall, so longer lists scroll; the adapter receives this view.
        ListView accountList = new ListView(context);
        accountList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(120f)));
        accountList.setAdapter(new BindingAdapter(this));
        accountList.setDivider(new ColorDrawable(0xffdadada));
        accountList.setDividerHeight(UiHelper.dp(1f));
        // A cache colour hint of 0 is transparent. With no fading edge and a scrollbar that never
        // fades, the list shows its scroll position at all times.
        accountList.setCacheColorHint(0);
        accountList.setFadingEdgeLength(0);
        accountList.setVerticalScrollBarEnabled(true);
        accountList.setScrollbarFadingEnabled(false);
        this.accountList = accountList;

        View bottomDivider = new View(context);
        LinearLayout.LayoutParams bottomDividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(1f));
        bottomDividerLP.topMargin = UiHelper.dp(0f);
        bottomDivider.setLayoutParams(bottomDividerLP);
        bottomDivider.setBackgroundColor(InputField.dividerColor);
        this.bottomDivider = bottomDivider;

        TextView hintText = new TextView(context);
        LinearLayout.LayoutParams hintTextLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintTextLP.gravity = Gravity.CENTER_HORIZONTAL;
        hintTextLP.topMargin = UiHelper.dp(10f);
        hintText.setLayoutParams(hintTextLP);
        hintText.setText(LocalizedStrings.get("绑定账号可以保护您的游戏数据不会丢失"));
        hintText.setTextColor(0xff747474);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15f));
        this.hintText = hintText;

        Button continueButton = new Button(context);
        LinearLayout.LayoutParams continueButtonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40f));
        continueButtonLP.topMargin = UiHelper.dp(15f);
        continueButtonLP.leftMargin = UiHelper.dp(20f);
        continueButtonLP.rightMargin = UiHelper.dp(20f);
        continueButton.setLayoutParams(continueButtonLP);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
        continueButton.setTextColor(0xffffffff);
        continueButton.setText(LocalizedStrings.get("继续游戏"));
        continueButton.setPadding(0, 0, 0, 0);
        // Both stops share one colour, so each gradient is a flat fill; the darker statusPressed
        // is passed second to createSelector.
        GradientDrawable statusNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffff7800, 0xffff7800});
        GradientDrawable statusPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffea6e00, 0xffea6e00});
        statusNormal.setCornerRadius(UiHelper.dp(3f));
        statusPressed.setCornerRadius(UiHelper.dp(3f));
        continueButton.setBackgroundDrawable(UiHelper.createSelector(statusNormal, statusPressed));
        continueButton.setOnClickListener(clickListener);
        this.continueButton = continueButton;
    }

    /**
     * AccountClickListener and AccountItemClickListener both end here; the action code is passed
     * to listener.onItemClick unchanged.
     */
    final void dispatchAction(int action) {
        if (listener != null) {
            listener.onItemClick(action);
        }
    }

    /**
     * Mode 1 shows the welcome layout and keeps currentMode. Any other value shows the list layout
     * and sets currentMode: setMode(2) gives 1000 and setMode(1003) gives 1003, so a platformType
     * row then dispatches 1003. Each call rebuilds mainLayout from scratch, so it can be called
     * repeatedly.
     */
    public void setMode(int mode) {
        if (mode == 1) {
            // Clearing headerLayout frees avatar and nameText from it; adding a view that still
            // has a parent throws IllegalStateException.
            if (headerLayout != null) {
                headerLayout.removeAllViews();
            }

            if (mainLayout != null) {
                // Sizes are reset because list mode shrinks the avatar to 40dp and the divider
                // margin to 15dp.
                LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(1f));
                dividerLP.topMargin = UiHelper.dp(25f);
                divider.setLayoutParams(dividerLP);

                LinearLayout.LayoutParams avatarLP = new LinearLayout.LayoutParams(UiHelper.dp(80f), UiHelper.dp(80f));
                avatarLP.gravity = Gravity.CENTER_HORIZONTAL;
                avatarLP.topMargin = UiHelper.dp(15f);
                avatar.setLayoutParams(avatarLP);

                LinearLayout.LayoutParams nameTextLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameTextLP.gravity = Gravity.CENTER_HORIZONTAL;
                nameTextLP.topMargin = UiHelper.dp(15f);
                nameText.setLayoutParams(nameTextLP);
                nameText.setGravity(Gravity.CENTER);
                // userName is read only here; a null value is concatenated as the text null.
                nameText.setText(LocalizedStrings.get("欢迎回来") + "\n" + userName);

                mainLayout.removeAllViews();
                mainLayout.addView(avatar);
                mainLayout.addView(nameText);
                mainLayout.addView(switchAccountText);
                mainLayout.addView(divider);
                mainLayout.addView(continueButton);
            }

        } else {
            // 模式 2 使用默认动作 1000，其他值直接作为列表项动作
            if (mode == 2) {
                currentMode = 1000;
            } else {
                currentMode = mode;
            }

            if (headerLayout != null) {
                // Both containers are cleared before avatar, nameText and switchLayout are added
                // to headerLayout, since any of them may still sit in mainLayout or headerLayout
                // from an earlier call.
                headerLayout.removeAllViews();

                if (mainLayout != null) {
                    mainLayout.removeAllViews();
                }

                // Header row width: 20 + 40 avatar + 10 + 190 name + 90 switch + 20 margin =
                // 370dp.
                LinearLayout.LayoutParams avatarLP = new LinearLayout.LayoutParams(UiHelper.dp(40f), UiHelper.dp(40f));
                avatarLP.leftMargin = UiHelper.dp(20f);
                avatar.setLayoutParams(avatarLP);
                headerLayout.addView(avatar);

                LinearLayout.LayoutParams nameTextLP = new LinearLayout.LayoutParams(UiHelper.dp(190f), UiHelper.dp(40f));
                nameTextLP.leftMargin = UiHelper.dp(10f);
                nameText.setLayoutParams(nameTextLP);
                nameText.setText(LocalizedStrings.get("欢迎回来") + "\n" + userName);
                headerLayout.addView(nameText);

                LinearLayout.LayoutParams  changeAccountLP = new LinearLayout.LayoutParams(UiHelper.dp(90f), UiHelper.dp(40f));
                changeAccountLP.rightMargin = UiHelper.dp(20f);
                switchLayout.setLayoutParams(changeAccountLP);
                headerLayout.addView(switchLayout);
            }

            if (mainLayout != null) {
                LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(1f));
                dividerLP.topMargin = UiHelper.dp(15f);
                divider.setLayoutParams(dividerLP);

                // Cleared again because the earlier clear only runs when headerLayout is non-null.
                mainLayout.removeAllViews();
                mainLayout.addView(headerLayout);
                mainLayout.addView(this.divider);
                mainLayout.addView(accountList);
                mainLayout.addView(bottomDivider);
                mainLayout.addView(hintText);
                mainLayout.addView(continueButton);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all dispatching.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
