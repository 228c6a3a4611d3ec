package com.mellavio.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views in a test the way a person does: by their text or their kind. */
public final class Views {
    /** The first view under root whose text is text. */
    public static <T extends TextView> T byText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view under root of the class. */
    public static <T extends View> T byClass(View root, Class<T> cls) {
        return find(root, cls::isInstance);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, java.util.function.Predicate<View> p) {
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

    /** True if Unity got method with msg on any object. */
    public static boolean unityGot(String method, String msg) {
        synchronized (com.unity3d.player.UnityPlayer.messages) {
            for (String[] m : com.unity3d.player.UnityPlayer.messages) {
                if (method.equals(m[1]) && java.util.Objects.equals(msg, m[2])) return true;
            }
        }
        return false;
    }
}
