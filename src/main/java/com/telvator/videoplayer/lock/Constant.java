package com.telvator.videoplayer.lock;

import android.content.Context;

/**
 * The saved lock data. "Check" in the "ONOFF" preferences turns the lock on; "Password" is what
 * FirstActivity checks against.
 */
public class Constant {

    public static String password = "";

    public static void getData(Context context) {
        password = context.getSharedPreferences("ONOFF", Context.MODE_PRIVATE).getString("Password", "");
    }
}
