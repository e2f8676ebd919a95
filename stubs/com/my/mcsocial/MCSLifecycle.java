// Stand-in for the maker's social SDK lifecycle hooks: each logs its call, nothing more.
package com.my.mcsocial;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class MCSLifecycle {
    public static void onCreate(Activity activity) { Log.i("MCSLifecycle", "onCreate"); }

    public static void onStart(Activity activity) { Log.i("MCSLifecycle", "onStart"); }

    public static void onStop(Activity activity) { Log.i("MCSLifecycle", "onStop"); }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("MCSLifecycle", "onActivityResult " + requestCode);
    }
}
