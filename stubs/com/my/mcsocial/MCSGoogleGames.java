// Stand-in for the maker's Google Games sign-in SDK: logs its call, nothing more.
package com.my.mcsocial;

import android.app.Activity;
import android.util.Log;

public class MCSGoogleGames {
    private static final MCSGoogleGames INSTANCE = new MCSGoogleGames();

    public static MCSGoogleGames instance() { return INSTANCE; }

    public void attachGameActivity(Activity activity) { Log.i("MCSGoogleGames", "attachGameActivity"); }
}
