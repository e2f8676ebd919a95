// Small replacement for the maker's game-services SDK: keeps the app context.
package ru.mail.mrgservice;

import android.content.Context;
import android.util.Log;

public class MRGService {
    static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
        Log.i("MRGService", "setAppContext");
    }
}
