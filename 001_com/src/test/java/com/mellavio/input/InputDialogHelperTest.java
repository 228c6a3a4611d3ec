/*
 * Shows MainActivity's edit box as Unity requests it and checks what reaches Unity. Confirmed text
 * arrives cut to a limit, and nothing arrives when the activity returns from the background. Each
 * test builds its own activity, with callbacks going to the object "Game" and an empty message
 * list.
 */
package com.mellavio.input;

import static com.mellavio.test.Views.byClass;
import static com.mellavio.test.Views.byText;
import static com.mellavio.test.Views.sent;
import static com.mellavio.test.Views.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mellavio.test.Backend;
import com.mellavio.union.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InputDialogHelperTest {
    private ActivityController<MainActivity> controller;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The controller is kept so a test can pause and resume this same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        act.setAndroidCallbackUnityObjectName("Game");
        // Cleared after start-up so the assertions see only the messages the box sends.
        UnityPlayer.messages.clear();
    }

    private Dialog showBox() {
        // The first argument becomes the box's initial text. Idling the main looper lets the
        // dialog show before it is read.
        act.showEditBox("hi", "10", "40", "300", "24", "600", "90");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        return box;
    }

    @Test
    public void typedTextWithinTheLimitReachesUnity() {
        View box = showBox().getWindow().getDecorView();
        EditText edit = byClass(box, EditText.class);
        assertEquals("hi", edit.getText().toString());
        edit.setText("hello world, again");
        byText(box, act.getString(android.R.string.ok)).performClick();
        // Eighteen characters were typed and Unity gets the first ten, the same count as the
        // argument that follows the initial text.
        assertTrue(unityGot("InputDialogCallback", "hello worl"));
    }

    @Test
    public void resumeHidesTheBoxWithoutText() {
        Dialog box = showBox();
        // Pausing and resuming dismisses the box without sending any InputDialogCallback, not even
        // an empty one.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isShowing());
        assertTrue(sent("InputDialogCallback").isEmpty());
    }
}
