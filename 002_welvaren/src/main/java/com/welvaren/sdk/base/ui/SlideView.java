/*
 * Wraps a row's content in a container that takes all the width not used by the optional delete
 * button on the right edge. Swiping works only after prepare: the view then intercepts horizontal
 * drags, where more than 30 dp to the left shows the button and more than 30 dp to the right hides
 * it. A click on the button finds this row's record in the owner's list by comparing slideView
 * identity and sends that position to the handler.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.widget.UpdateList;

/**
 * A list row whose content can be swiped left to reveal a delete button (only when it was made
 * with a handler); the button sends MSG_DELETE with the row's record index to that handler.
 */
public class SlideView extends LinearLayout {
    public static final int MSG_DELETE = 1;

    final UpdateList owner;
    final Handler handler;
    private final LinearLayout container;
    private TextView deleteButton;
    /**
     * The x of the last ACTION_DOWN, the origin for measuring how far the drag has gone.
     */
    private float downX;

    public SlideView(UpdateList owner, Context context, Handler handler) {
        super(context);
        this.owner = owner;
        this.handler = handler;
        setOrientation(HORIZONTAL);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        addView(container, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    public SlideView(UpdateList owner, Context context) {
        this(owner, context, null);
    }

    public void setContent(View content) {
        container.removeAllViews();
        container.addView(content);
    }

    public ViewGroup getContainer() {
        return container;
    }

    /** Adds the delete button and the swipe handling; rows without a handler do not swipe. */
    public void prepare() {
        // A second call adds no second button.
        if (handler == null || deleteButton != null)
            return;
        deleteButton = new TextView(getContext());
        deleteButton.setText(LocalizedStrings.get("删除"));
        deleteButton.setTextColor(0xffffffff);
        deleteButton.setBackgroundColor(0xffe64340);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, so it stays correct after earlier rows
                // are removed; a row no longer in the list sends nothing but still closes.
                int index = owner.records.indexOf(findRecord());
                if (index >= 0)
                    Message.obtain(handler, MSG_DELETE, index, 0).sendToTarget();
                close();
            }
        });
        addView(deleteButton, new LayoutParams(UiHelper.dp(72), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private Object findRecord() {
        for (int i = 0; i < owner.records.size(); i++) {
            if (owner.records.get(i).slideView == this)
                return owner.records.get(i);
        }
        return null;
    }

    public void close() {
        if (deleteButton != null)
            deleteButton.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (deleteButton == null)
            return super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // At density 3 the threshold is 90 px: a drag from x 300 to 200 gives dx -100,
                // which shows the button and takes the gesture from the child.
                if (dx < -UiHelper.dp(30)) {
                    deleteButton.setVisibility(VISIBLE);
                    return true;
                } else if (dx > UiHelper.dp(30)) {
                    close();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once prepared, every event that reaches here is consumed, including the rest of a
        // gesture after it was intercepted.
        return deleteButton != null || super.onTouchEvent(ev);
    }
}
