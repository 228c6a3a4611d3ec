/*
 * Builds a loading indicator in code: a rounded, translucent black box holding a text line and a
 * 60dp spinner view. The box sits inside a Dialog with no title and no background that neither
 * outside touches nor back cancel. show sets the text and, only when the dialog is not already
 * showing, starts an endless rotation and attaches LoadingKeyListener. dismiss cancels the dialog
 * and stops the rotation. dialog, spinner and lastBackTime are package-visible so that the key
 * listener can read and change them.
 */
package com.welvaren.sdk.pay.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.ui.UiHelper;

public class LoadingDialog extends BaseLoginView {

	/**
	 * Created once in the constructor and reused for every show and dismiss cycle.
	 */
	Dialog dialog=null;
	
	public LoadingDialog(Context context) {
		super(context);
		
		// -2 is WRAP_CONTENT, so the root wraps its content and is centered.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
		params.gravity = Gravity.CENTER;
		
		// Gives 20dp of padding on every side around the box.
		int y = UiHelper.dp(20f);
		int x = UiHelper.dp(20f);
		if (UiHelper.screenWidth > UiHelper.screenHeight) {
		} 
		rootLayout.setLayoutParams(params);
		rootLayout.setPadding(x, y, x, y);
		// Consumes every touch on the root, so taps on the padding do nothing.
		rootLayout.setOnTouchListener(new LoadingTouchListener(this));
		
		LinearLayout outLayout = new LinearLayout(context);
		
		params = new FrameLayout.LayoutParams(-2, -2);
		params.gravity = Gravity.CENTER;
		outLayout.setLayoutParams(params);
		
		// Both gradient stops are the same color, so the fill is flat black at alpha 143 of 255,
		// about 56% opaque.
		GradientDrawable gd=new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.argb(143, 0, 0, 0), Color.argb(143, 0, 0, 0)});
		gd.setCornerRadius(UiHelper.dp(5f));
		outLayout.setBackgroundDrawable(gd);
		outLayout.setGravity(Gravity.CENTER);
		outLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		rootLayout.addView(outLayout);

		LinearLayout lineLayout = new LinearLayout(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-2, -2);
		p.setMargins(UiHelper.dp(5f), UiHelper.dp(3f), UiHelper.dp(5f), UiHelper.dp(3f));
		lineLayout.setLayoutParams(p);
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.setGravity(Gravity.CENTER);
		outLayout.addView(lineLayout);
		
		// messageView and spinner are final fields, so they must be assigned here in the
		// constructor.
		messageView = createTextView(16, 0xffffffff);
		messageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		messageView.setText("");
		lineLayout.addView(messageView);
		
		View iv = new View(context);
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-2, -2);
		spinnerParams.width = UiHelper.dp(60f);
		spinnerParams.height = UiHelper.dp(60f);
		iv.setLayoutParams(spinnerParams);
		// The spinner is a plain View whose background is the circle image. show rotates the whole
		// view.
		iv.setBackgroundDrawable(UiHelper.loadDrawable("base_login_loading_circle.png"));
		spinner = iv;
		
		lineLayout.addView(spinner);
		
		dialog=createDialog(context);
		dialog.setContentView(rootLayout);
		
	}
	
	public Dialog createDialog(Context context){
		// Theme 0 makes the Dialog use the context's default dialog theme.
		Dialog dl=new Dialog(context,0);
		Window window = dl.getWindow();
		// 1 is Window.FEATURE_NO_TITLE. It must be requested before content is set, which holds
		// because the constructor calls setContentView only after this method returns.
		dl.requestWindowFeature(1);
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -2;
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        lp.horizontalMargin = 0.0F;
        lp.verticalMargin = 0.0F;
        lp.horizontalWeight = 0.0F;
        lp.verticalWeight = 0.0F;
        lp.alpha = 1.0F;
        window.setAttributes(lp);
        // Removing the window background and the decor padding leaves only the rounded box
        // visible.
        window.setBackgroundDrawable(null);
        
        dl.onWindowAttributesChanged(lp);        
        // Neither outside taps nor the default back handling close the dialog. Back presses are
        // filtered by LoadingKeyListener.
        dl.setCanceledOnTouchOutside(false);
        dl.setCancelable(false);
        
        View view = window.getDecorView();
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(0, 0, 0, 0);
        
        return dl;
	}
	
	/**
	 * cancel also runs any cancel listener before dismissing. The animation is cleared even when
	 * the dialog was not showing.
	 */
	public void dismiss(){
		if(dialog.isShowing()){
			dialog.cancel();
		}
		spinner.clearAnimation();
	}
	/**
	 * Time of the last accepted back press in epoch milliseconds. The initial 0 makes the first
	 * press always pass the one-second test.
	 */
	long lastBackTime=0;
	/**
	 * One listener per dialog, reattached on each show.
	 */
	private DialogInterface.OnKeyListener keyListener=new LoadingKeyListener(this);
	
	/**
	 * Calling this while the dialog is showing only replaces the text and does not restart the
	 * animation.
	 */
	public void show(String message){							
		setMessage(message, "", "");
		if(!dialog.isShowing()){
			// Type 1 is RELATIVE_TO_SELF, so the pivot is the view's own center at 0.5, 0.5.
			// Repeat count -1 means forever, and 1000 ms with a linear interpolator gives one
			// steady turn per second.
			RotateAnimation ra = new RotateAnimation(0,360,1,0.5f,1,0.5f);
			ra.setRepeatCount(-1);
			ra.setDuration(1000);
			ra.setInterpolator(new LinearInterpolator());
			spinner.clearAnimation();
			spinner.startAnimation(ra);
			dialog.setOnKeyListener(keyListener);
			dialog.show();
		}
	}
	
	final TextView messageView;
	final View spinner;
		
	/**
	 * Joins message, username and password into one line, with a non-empty username drawn in
	 * orange bold. Example: message "Hi " and username "abc" give a span from 3 to 6.
	 * SPAN_INCLUSIVE_EXCLUSIVE keeps the password appended afterwards out of that span. show
	 * passes empty strings, so only the plain branch runs there.
	 */
	protected void setMessage(String message, String username, String password) {
        if (username == null || username.length() == 0) {
            messageView.setText(message+password);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(message);
            builder.append(username);
            builder.setSpan(new ForegroundColorSpan(0xffff7800), message.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), message.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(password);
            messageView.setText(builder);
        }
    }	
	
}
