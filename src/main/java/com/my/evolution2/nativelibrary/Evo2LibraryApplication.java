/*
 * Application subclass that stores the application context in a static field at process start and
 * hands it to MRGService and MCSocial. It also exposes two static checks that read that context:
 * whether notifications are enabled, and whether Google Play services and the Play Games app are
 * present.
 */
package com.my.evolution2.nativelibrary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.my.mcsocial.MCSocial;

import ru.mail.mrgservice.MRGService;

public class Evo2LibraryApplication extends MultiDexApplication {
    /**
     * Set in onCreate, and both static checks read it, so they are meant to be called only after
     * the application has been created.
     */
    public static Context context;

    public static boolean areNotificationsEnabled() {
        boolean areNotificationsEnabled = false;
        // Any exception is printed and reported as false, so callers never see a throw from this
        // check.
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            areNotificationsEnabled = manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areNotificationsEnabled;
    }

    public static boolean isGooglePlayServicesAvailable() {
        boolean isGamesServicesAvailable = false;
        // True only when Play services report SUCCESS and the Play Games package is installed with
        // a versionCode of at least 55000000; a missing package is logged and yields false.
        int googleServicesAvailablity = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (googleServicesAvailablity == ConnectionResult.SUCCESS)
        {
            try {
                PackageInfo gamesPackageInfo = context.getPackageManager().getPackageInfo("com.google.android.play.games", 0);
                isGamesServicesAvailable = (gamesPackageInfo.versionCode >= 55000000);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isGamesServicesAvailable;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before the SDK init calls so the static helpers can use it.
        context = getApplicationContext();

        MRGService.setAppContext(context);
        MCSocial.init(context);
    }
}
