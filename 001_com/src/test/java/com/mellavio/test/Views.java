/*
 * Finds views in a dialog or activity tree with a depth-first walk, and reads the messages
 * recorded on the UnityPlayer test class. Each recorded message is an array of object, method and
 * text, and the readers filter by method only.
 */
package com.mellavio.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/** Finds views in a test the way a person does: by their text or their kind. */
public final class Views {
    /** The first view under root whose text is text. */
    public static <T extends TextView> T byText(View root, String text) {
        // Matches the whole text exactly, so "Tweet" does not match "Tweet now". The cast to T is
        // unchecked and fails at the caller if the view is not a T.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view under root of the class. */
    public static <T extends View> T byClass(View root, Class<T> cls) {
        return find(root, cls::isInstance);
    }

    /** The first view under v that p accepts. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, java.util.function.Predicate<View> p) {
        // The root is tested before its children, and children are visited in index order, so the
        // first match in preorder wins. A non-group that fails the test ends its branch with null.
        if (p.test(v)) return (T) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), p);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Messages Unity got for a method (on any object), in order. */
    public static List<String> sent(String method) {
        List<String> out = new ArrayList<>();
        // Locks on the list itself, since the activity may add messages from another thread while
        // the test reads them.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[1].equals(method)) out.add(m[2]);
            }
        }
        return out;
    }

    public static String last(String method) {
        List<String> l = sent(method);
        // Returns null, not an empty string, when Unity got nothing for the method.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** True if Unity got method with msg on any object. */
    public static boolean unityGot(String method, String msg) {
        return sent(method).contains(msg);
    }
}
