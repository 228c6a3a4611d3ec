/*
 * Shows a one-line native text field in a dialog over the game and returns the typed text to
 * Unity. The public calls may come from any thread. They only post MSG_SHOW or MSG_HIDE to a
 * main-looper handler, which builds or dismisses the dialog, so mDialog is only touched on the
 * main thread. StartInputDialogHandler must run first, because it sets the activity and the
 * handler the other calls use.
 */
package com.mellavio.input;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mellavio.union.AndroidCallbackUnity;

/**
 * A native text box over the game: shown at Unity's position and size with its text, length limit
 * and font size; OK (or the keyboard's Done) hands the text to Unity through
 * AndroidCallbackUnity "InputDialogCallback". Work runs on the main thread through a handler.
 */
public class InputDialogHelper {
	private static final String TAG = "InputDialogHelper";
	private static final int MSG_SHOW = 1;
	private static final int MSG_HIDE = 2;

	private Activity mActivity;
	private Handler mHandler;
	private Dialog mDialog;

	public void StartInputDialogHandler(Activity activity) {
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_SHOW) {
					show((String[]) msg.obj);
				} else if (msg.what == MSG_HIDE) {
					hide();
				}
			}
		};
	}

	/**
	 * All values arrive as strings and are parsed in show. The array order (content, limit, x, y,
	 * font size, width, height) is the order show indexes by.
	 */
	public void showInputDialog(String content, String limit, String posX, String posY, String fontSize, String boxX, String boxY) {
		mHandler.obtainMessage(MSG_SHOW, new String[]{content, limit, posX, posY, fontSize, boxX, boxY}).sendToTarget();
	}

	public void hideEditBoxMessage() {
		mHandler.sendEmptyMessage(MSG_HIDE);
	}

	private void show(String[] p) {
		// Dismissing any dialog still open keeps at most one on screen.
		hide();
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout box = new LinearLayout(mActivity);
		box.setBackgroundColor(Color.WHITE);
		final EditText edit = new EditText(mActivity);
		edit.setSingleLine(true);
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// A limit of 0, a negative limit or text that isn't a number leaves the length unlimited.
		int limit = toInt(p[1]);
		if (limit > 0) {
			edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
		}
		edit.setText(p[0] == null ? "" : p[0]);
		edit.setSelection(edit.getText().length());
		int fontSize = toInt(p[4]);
		if (fontSize > 0) {
			edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}
		edit.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				submit(dialog, edit);
				return true;
			}
			return false;
		});
		Button ok = new Button(mActivity);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> submit(dialog, edit));
		box.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		box.addView(ok);
		dialog.setContentView(box);
		Window w = dialog.getWindow();
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = w.getAttributes();
		// With top-start gravity, x and y are pixel offsets from the window's top-left corner. A
		// width or height of 0 or less falls back to full width or to content height.
		lp.gravity = Gravity.TOP | Gravity.START;
		lp.x = toInt(p[2]);
		lp.y = toInt(p[3]);
		lp.width = toInt(p[5]) > 0 ? toInt(p[5]) : WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = toInt(p[6]) > 0 ? toInt(p[6]) : WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mDialog = dialog;
		dialog.show();
		edit.requestFocus();
	}

	private void submit(Dialog dialog, EditText edit) {
		String text = edit.getText().toString();
		Log.d(TAG, "input: " + text);
		dialog.dismiss();
		// Clears the field only if no newer dialog has replaced this one.
		if (mDialog == dialog) {
			mDialog = null;
		}
		AndroidCallbackUnity.getInstance().Callback("InputDialogCallback", text);
	}

	private void hide() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	private static int toInt(String s) {
		try {
			// Rounds, so "12.6" gives 13. Null or unparsable input throws and yields 0, which the
			// callers treat as unset.
			return Math.round(Float.parseFloat(s));
		} catch (Exception e) {
			return 0;
		}
	}
}
