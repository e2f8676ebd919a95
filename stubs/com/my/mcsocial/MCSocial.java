// Stand-in for the maker's social SDK: logs its call, nothing more.
package com.my.mcsocial;

import android.content.Context;
import android.util.Log;

public class MCSocial {
    public static void init(Context context) { Log.i("MCSocial", "init"); }
}
