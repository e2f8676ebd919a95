package com.google.android.vending.expansion.downloader;

import android.content.Context;

public class Helpers {

    /** The app's bool resource of that name, or false when there is none. */
    public static boolean getBoolResourceValue(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }
}
