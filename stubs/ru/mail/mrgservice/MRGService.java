// Stand-in for the maker's game-services SDK entry point: logs its call, nothing more.
package ru.mail.mrgservice;

import android.content.Context;
import android.util.Log;

public class MRGService {
    public static void setAppContext(Context context) { Log.i("MRGService", "setAppContext"); }
}
