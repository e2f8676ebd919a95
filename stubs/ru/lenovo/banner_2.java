// Stand-in for an ad banner: logs the call, shows no ad.
package ru.lenovo;

import android.app.Activity;
import android.util.Log;

public class banner_2 {
    public static void lenovo(Activity activity) { Log.i("banner_2", "lenovo"); }
}
