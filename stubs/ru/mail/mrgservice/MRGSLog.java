// Small replacement for the maker's game-services SDK: its log.
package ru.mail.mrgservice;

import android.util.Log;

public class MRGSLog {
    public static void vp(String message) { Log.v("MRGS", message); }
}
