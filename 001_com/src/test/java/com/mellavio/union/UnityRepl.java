/*
 * Drives the app by hand from standard input: JUnit runs the single repl test under Robolectric,
 * which starts the SDK server, signs the app, supplies a battery broadcast and a silent
 * microphone, launches MainActivity and then reads one command per line. Each line is split into
 * words and either handled by a typing, clicking, server-setting or result-answering helper, or
 * invoked reflectively as a public MainActivity method. After each line, settle() runs the main
 * looper until things are quiet and routes activities started for a result. printScreen() then
 * walks the visible views and refills the fields, clickables and texts lists, so the numbers that
 * type and click take always refer to the last printed screen.
 */
package com.mellavio.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellavio.test.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.LoginApi;
import stubs.server.SdkServer;

/**
 * Unity's part, from standard input (the start command; not a test: Surefire does not run it).
 * Starts the SDK server stand-in and MainActivity, then reads one call a line:
 * <pre>
 *   method arg...       a public MainActivity method, as Unity calls it ("quoted args" may hold spaces)
 *   type N text...      type into field N of the open SDK dialog
 *   click N | click T   click item N, or the view whose text is T
 *   limit SUID 1|2|0    the server's user limit for SUID: warned, banned, none
 *   card ID PASSWORD    MyCard issues a card (it pays one order)
 *   answer ok [path]    answers the other app's activity started last for a result: OK with the
 *   answer cancel       picked file (the Google sign-in's account rides on the request), or CANCEL
 *   quit
 * </pre>
 * UnitySendMessage calls print themselves; after each line the open dialog's (or pop-up's, or the
 * app's own activity's started for a result) texts, fields and clickable items are printed when they
 * changed, and so is a new toast.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityRepl {
    /**
     * Editable fields of the last printed screen, in walk order; "type N" indexes into this list,
     * so an index holds only until the next printScreen clears it.
     */
    private final List<EditText> fields = new ArrayList<>();
    /**
     * Clickable views of the last printed screen, in walk order; the N shown as "[click N]" is the
     * index into this list.
     */
    private final List<View> clickables = new ArrayList<>();
    /**
     * Every non-empty TextView of the last screen, clickable or not; click searches these when it
     * is given text instead of a number.
     */
    private final List<TextView> texts = new ArrayList<>();
    /**
     * Text of the last printed screen; printScreen prints only when a new walk differs, so an
     * unchanged dialog stays silent.
     */
    private String lastScreen = "";
    private SdkServer server;
    /**
     * Compared by reference with the latest toast's text, so the same toast object is printed once
     * rather than on every screen.
     */
    private CharSequence lastToast;
    /**
     * The activity that answer and takeRequests deliver results to; it is set in repl before the
     * first settle.
     */
    private MainActivity activity;
    /** Activities of other apps started for a result, the last on top. */
    private final ArrayDeque<ShadowActivity.IntentForResult> waiting = new ArrayDeque<>();
    /** The app's own activity started for a result (the picture clipper), running here. */
    private ShadowActivity.IntentForResult ownRequest;
    /**
     * The running instance for ownRequest, or null when none runs; while it is set, printScreen
     * walks it instead of the dialog.
     */
    private Activity own;

    /**
     * Entry point for running outside the build's test phase: it runs this class through
     * JUnitCore, prints each failure's stack trace to stderr, and exits with 1 if the test failed,
     * else 0.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(UnityRepl.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void repl() throws Exception {
        // The server starts first, so its base URL is printed before anything else and the limit
        // and card commands have a server to reach.
        startServer();
        MainActivityTest.signApp();
        // A device always has the battery's sticky broadcast (getBattery reads it).
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // A microphone hears silence at its real pace (8000 Hz 16-bit mono: 16 bytes a millisecond).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                try {
                    // Sleeping len/16 ms matches 16 bytes per millisecond: a 3200-byte read sleeps
                    // 200 ms, so a recording lasts as long as it would in real time.
                    Thread.sleep(len / 16);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the reading thread can still see it, and
                    // the read reports no bytes.
                    Thread.currentThread().interrupt();
                    return 0;
                }
                Arrays.fill(buf, off, off + len, (byte) 0);
                return len;
            }
        });
        // setup() runs create, start and resume, so the activity is fully running before its voice
        // path is read below.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = a;
        // The media player knows the recorded voice files' length (16 bytes a millisecond).
        final File voices = new File(a.getPCMPath()).getParentFile();
        // Called for each source a media player is given: the voice file whose DataSource equals
        // it gets a duration of length/16 ms, e.g. 16044 bytes gives 1002 ms; an unknown source
        // gets null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File[] files = voices.listFiles();
            // listFiles returns null when the folder does not exist, so that case is treated as an
            // empty folder.
            for (File f : files == null ? new File[0] : files) {
                if (DataSource.toDataSource(f.getPath()).equals(source)) {
                    return new ShadowMediaPlayer.MediaInfo((int) (f.length() / 16), 0);
                }
            }
            return null;
        });
        // Start-up work and requests finish and the first screen prints before "ready", so a
        // client can wait for that line before sending commands.
        settle();
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The loop ends at end of input as well as on quit.
        for (String line; (line = in.readLine()) != null; ) {
            List<String> p = split(line);
            // Blank lines are skipped without an echo and without a settle.
            if (p.isEmpty()) continue;
            if (p.get(0).equals("quit")) break;
            // The echo starts with "> " so the output shows which command the following lines
            // answer.
            System.out.println("> " + line.trim());
            try {
                // Fixed commands match by name and argument count; anything else, including a
                // known name with the wrong count (e.g. "limit 5001"), falls through to a
                // MainActivity method call.
                if (p.get(0).equals("type") && p.size() >= 2) {
                    type(p);
                } else if (p.get(0).equals("limit") && p.size() == 3) {
                    // A level of "0" clears the limit by passing null; any other value is passed
                    // on as it is.
                    LoginApi.of(server).setUserLimit(p.get(1), "0".equals(p.get(2)) ? null : p.get(2));
                } else if (p.get(0).equals("card") && p.size() == 3) {
                    // MyCard's side, outside the app: a card that can pay one order
                    new java.net.URL(server.baseUrl() + "mycard/issue_card?card_id=" + p.get(1) + "&card_pwd="
                            + p.get(2)).openStream().close();
                } else if (p.get(0).equals("click") && p.size() >= 2) {
                    // The remaining words are joined again with single spaces, so a multi-word
                    // text works without quotes, though runs of spaces collapse to one.
                    click(String.join(" ", p.subList(1, p.size())));
                } else if (p.get(0).equals("answer") && p.size() >= 2) {
                    answer(p);
                } else {
                    call(a, p);
                }
            } catch (InvocationTargetException e) {
                // A failing method's own exception is printed instead of the reflection wrapper
                // around it.
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                // Any other failure, such as a bad number or an index out of range, is printed,
                // and the loop goes on.
                System.out.println("! " + e);
            }
            // Settle runs after every command, failed or not, so the effects of a partly applied
            // command are still shown.
            settle();
        }
        System.out.println("bye");
    }

    /** The server on the manifest's port; if that is taken, on a free one (welvaren.api.url). */
    private void startServer() throws Exception {
        try {
            server = new SdkServer(18080);
        } catch (java.net.BindException e) {
            server = Backend.start();
        }
        System.out.println("SdkServer " + server.baseUrl());
    }

    /**
     * Invokes the first public MainActivity method, inherited ones included, whose name and
     * parameter count match the command; overloads with the same count are not told apart, and
     * getMethods returns them in no fixed order.
     */
    private static void call(MainActivity a, List<String> p) throws Exception {
        List<String> args = p.subList(1, p.size());
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(p.get(0)) || m.getParameterCount() != args.size()) continue;
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            // Each word is converted to its parameter's type; e.g. "setX 5 true" against (int,
            // boolean) passes 5 and true.
            for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), types[i]);
            Object res = m.invoke(a, values);
            // Non-void results print after "= ", and a null result prints as "null".
            if (m.getReturnType() != void.class) System.out.println("= " + res);
            return;
        }
        // Reached only when no method matched both the name and the argument count.
        System.out.println("! no method " + p.get(0) + "/" + args.size());
    }

    /**
     * Primitive types are parsed first, so "null" becomes null only for reference types; a bad
     * number throws NumberFormatException, which the loop prints.
     */
    private static Object convert(String s, Class<?> t) {
        if (t == int.class) return Integer.parseInt(s);
        if (t == long.class) return Long.parseLong(s);
        if (t == float.class) return Float.parseFloat(s);
        if (t == boolean.class) return Boolean.parseBoolean(s);
        if (s.equals("null")) return null;
        // A byte[] parameter gets the text's bytes in the platform default charset.
        if (t == byte[].class) return s.getBytes();
        // Every other type gets the String itself; a reference parameter of another type then
        // fails inside invoke.
        return s;
    }

    private void type(List<String> p) {
        // N is an index into fields from the last screen; an index out of range throws, and the
        // loop prints the exception.
        int n = Integer.parseInt(p.get(1));
        // "type N" with no further words sets empty text, which clears the field.
        String text = String.join(" ", p.subList(2, p.size()));
        fields.get(n).setText(text);
    }

    private void click(String what) {
        View target = null;
        if (what.matches("\\d+")) {
            target = clickables.get(Integer.parseInt(what));
        } else {
            // a text, or the clickable row around it
            for (TextView t : texts) {
                // There is no break, so when several texts match, the last one in walk order wins.
                if (what.equals(t.getText().toString().trim())) target = t;
            }
            // The loop stops at the first clickable view; if no ancestor is clickable, it ends at
            // the topmost View, which is then clicked anyway.
            while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
        }
        if (target == null) {
            System.out.println("! nothing to click: " + what);
        } else {
            target.performClick();
        }
    }

    /**
     * As the other app would: OK with the request itself and the file's uri as its data (the file is
     * also written to the request's output, if it names one), or CANCEL.
     */
    private void answer(List<String> p) throws IOException {
        // Takes the request started most recently; earlier ones stay queued for later answer
        // lines.
        ShadowActivity.IntentForResult r = waiting.pollLast();
        if (r == null) {
            System.out.println("! no activity waits for an answer");
            return;
        }
        // data stays null for "cancel" or any word other than "ok", and that null selects
        // RESULT_CANCELED below.
        Intent data = null;
        if (p.get(1).equals("ok")) {
            // Copying the request keeps its extras in the reply, such as the account carried by
            // the sign-in request.
            data = new Intent(r.intent);
            Uri output = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // "answer ok" without a path still answers OK, with the copied request but no data
            // uri.
            if (p.size() > 2) {
                data.setData(Uri.fromFile(new File(p.get(2))));
                // the camera or the crop writes its picture where it was asked to
                if (output != null) Files.copy(Paths.get(p.get(2)), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The result goes straight to the main activity; the result code follows from whether data
        // was built.
        shadowOf(activity).callOnActivityResult(r.requestCode, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Activities started for a result: the app's own runs here and its result goes back when it
     * finishes; another app's waits for an answer line. True when a result went back.
     */
    private boolean takeRequests() throws Exception {
        // Drains every request started since the last call, so each one is handled exactly once.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            ComponentName c = r.intent.getComponent();
            // A request with no explicit component is treated as another app's and waits for an
            // answer.
            if (c != null && c.getPackageName().equals(activity.getPackageName())) {
                ownRequest = r;
                // A second request for an own activity replaces ownRequest and own, so only the
                // latest result is delivered.
                own = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), r.intent).setup().get();
            } else {
                waiting.add(r);
                System.out.println("[waits for an answer] " + r.intent);
            }
        }
        // Nothing goes back until the own activity has called finish.
        if (own == null || !own.isFinishing()) return false;
        shadowOf(activity).callOnActivityResult(ownRequest.requestCode, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        // Cleared so the result goes back only once, and printScreen returns to the dialog.
        own = null;
        return true;
    }

    /**
     * Runs posted work on the UI clock (page slides take 250 ms), waiting for the SDK's requests,
     * until all has been quiet a while.
     */
    private void settle() throws Exception {
        // A hard cap of 20 s of wall time keeps an app that never goes quiet from hanging the
        // loop.
        long end = System.currentTimeMillis() + 20_000;
        long quietSince = System.currentTimeMillis();
        // At least 12 ticks run (12 × 50 ms = 600 ms of UI clock, more than two 250 ms slides);
        // after that the loop stops once 500 ms pass with no looper work and no running request.
        for (int tick = 0; System.currentTimeMillis() < end
                && (tick < 12 || System.currentTimeMillis() - quietSince < 500); tick++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || requestRunning()) {
                quietSince = System.currentTimeMillis();
            }
            // Each tick advances the UI clock by 50 ms, while the real 20 ms sleep gives
            // background request threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // After a result goes back, settle runs again so the activity's reaction runs and prints;
        // the recursion ends on the first pass that delivers nothing.
        if (activity != null && takeRequests()) {
            settle();
            return;
        }
        printScreen();
    }

    /** A request thread of the SDK's HTTP client at work (an idle pool thread waits). */
    private static boolean requestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by name prefix, and only while RUNNABLE, so parked pool threads
            // do not keep settle busy.
            if (t.getName().startsWith("welvaren-http") && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    private void printScreen() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("[toast] " + toast);
        }
        lastToast = toast;
        Dialog dialog = MainActivityTest.shownDialog();
        // The lists are rebuilt from scratch on every print, so numbers from an older screen no
        // longer apply.
        fields.clear();
        clickables.clear();
        texts.clear();
        StringBuilder out = new StringBuilder();
        String kind = "[dialog]\n";
        // A running own activity is shown in place of any dialog behind it.
        if (own != null) {
            kind = "[" + own.getClass().getSimpleName() + "]\n";
            walk(own.getWindow().getDecorView(), out);
        } else if (dialog != null && dialog.getWindow() != null) {
            walk(dialog.getWindow().getDecorView(), out);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pop-up is walked after the dialog or activity, so its fields and items are numbered
        // after theirs.
        if (popup != null && popup.isShowing()) {
            out.append("  [pop-up]\n");
            walk(popup.getContentView(), out);
        }
        String screen = out.toString();
        if (!screen.equals(lastScreen)) {
            // An empty walk prints as closed; otherwise the label is [dialog] unless an own
            // activity runs.
            System.out.print(screen.isEmpty() ? "[dialog closed]\n" : kind + screen);
        }
        lastScreen = screen;
    }

    private void walk(View v, StringBuilder out) {
        // A view that is invisible or gone is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is one; a field prints its hint and its
        // current text.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            out.append("  [field ").append(fields.size()).append("] ").append(e.getHint() == null ? "" : e.getHint())
                    .append(" = \"").append(e.getText()).append("\"\n");
            fields.add(e);
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are flattened only for printing; click still compares against the original,
            // unflattened text.
            String text = ((TextView) v).getText().toString().replace("\n", " ");
            texts.add((TextView) v);
            if (v.isClickable()) {
                out.append("  [click ").append(clickables.size()).append("] ").append(text).append("\n");
                clickables.add(v);
            } else {
                out.append("  ").append(text).append("\n");
            }
        } else if (v.isClickable() && v.hasOnClickListeners()) {
            CharSequence desc = v.getContentDescription();
            // an image button: its description, else its String tag (the pay channel's), else its class
            out.append("  [click ").append(clickables.size()).append("] (").append(desc != null ? desc
                    : v.getTag() instanceof String ? v.getTag() : v.getClass().getSimpleName()).append(")\n");
            clickables.add(v);
        }
        // Children are walked even under a view that was already listed, in child order, and this
        // order fixes the numbering.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), out);
        }
    }

    /** Words, or "quoted text" as one argument. */
    private static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = null;
        boolean quoted = false;
        // A quote toggles quoting and also starts a word, so "" gives an empty argument, and a"b
        // c" gives the single argument ab c.
        for (char c : line.trim().toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (cur == null) cur = new StringBuilder();
            } else if (Character.isWhitespace(c) && !quoted) {
                if (cur != null) out.add(cur.toString());
                cur = null;
            } else {
                if (cur == null) cur = new StringBuilder();
                cur.append(c);
            }
        }
        // An unclosed quote simply runs to the end of the line.
        if (cur != null) out.add(cur.toString());
        return out;
    }
}
