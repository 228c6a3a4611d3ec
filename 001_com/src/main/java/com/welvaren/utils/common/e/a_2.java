package com.welvaren.utils.common.e;

import android.util.Log;

public class a_2 {
    public static void f(String msg) {
        Log.i("welvaren", msg);
    }
}
