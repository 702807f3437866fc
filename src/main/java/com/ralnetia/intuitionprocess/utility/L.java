/*
 * Static logging shortcuts: m sends a debug message to Logcat, print writes to standard output.
 */
package com.ralnetia.intuitionprocess.utility;

import android.util.Log;

public class L {

    public static void m(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void print(String msg) {
        System.out.println(msg);
    }


}
