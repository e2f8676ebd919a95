/*
 * Launch screen that shows the MRGS GDPR agreement and, once the user answers, either opens the
 * Unity activity directly or first makes sure the main expansion (OBB) file exists. The OBB path
 * is built from external storage, the package name and the package version code. When the file is
 * missing, a downloader activity is started for result and this activity finishes; a result with
 * request code 1 reruns the check. Boolean resources choose whether expansion files are used at
 * all and which downloader runs.
 */
package com.my.evolution2.nativelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;

import custom.downloader.CustomDownloaderActivity;

import google.downloader.DownloaderActivity;

import java.io.File;

import ru.lenovo.banner_2;
import ru.mail.mrgservice.MRGSGDPR;

public class LoadingActivity extends Activity implements MRGSGDPR.MRGSGDPRDelegate {

    /**
     * App id passed to the GDPR agreement display in onCreate.
     */
    private static final String MRGS_APP_ID = "237";
    private static final String TAG = "EVO2_LoadingActivity";

    private MRGSGDPR gdpr;

    private boolean doesFileExist(String location) { return new File(location).exists(); }

    /**
     * The custom downloader is used only when expansion files are on and at least one of EVO2_DEV,
     * EVO2_TEST or EVO2_RELEASE is set; every other combination goes to the standard downloader.
     */
    private void fetchObb() {
        // Check if obb data splitting is turned on
        boolean apkSplit = Helpers.getBoolResourceValue(this, "USE_APK_EXPANSION_FILES");
        boolean inHouseBuild = (
                Helpers.getBoolResourceValue(this, "EVO2_DEV") ||
                Helpers.getBoolResourceValue(this, "EVO2_TEST") ||
                Helpers.getBoolResourceValue(this, "EVO2_RELEASE") );
        Log.i(TAG, "apkSplit: "+apkSplit);
        Log.i(TAG, "inHouseBuild: "+inHouseBuild);

        Intent launchIntent;
        if ( apkSplit && inHouseBuild ) {
            launchIntent = new Intent(this, CustomDownloaderActivity.class);
        }
        else {
            launchIntent = new Intent(this, DownloaderActivity.class);
        }

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Only the standard downloader gets this class's name under the mainActivity extra.
        if ( !(apkSplit && inHouseBuild) ) {
            launchIntent.putExtra("mainActivity", this.getClass().getName());
        }

        // Request code 1 is the value onActivityResult matches to rerun tryStartMainActivity.
        startActivityForResult(launchIntent, 1);
    }

    /**
     * Returns the external storage path plus /Android/obb/ plus the package name, or null when the
     * storage state is not MEDIA_MOUNTED; the directory itself is not checked for existence.
     */
    public static String getExpansionFilePath(Context context)
    {
        String strAppFile;

        String strSDCardState = Environment.getExternalStorageState();
        if(strSDCardState.equals(Environment.MEDIA_MOUNTED))
        {
            File sdDir = Environment.getExternalStorageDirectory();
            String strSDPath = sdDir.getPath() + "/Android/obb";
            strAppFile = String.format("%s/%s", strSDPath, context.getPackageName());
        }
        else
        {
            return null;
        }
        return strAppFile;
    }

    public static String getMainObbPath(Context context)
    {
        String expPath = getExpansionFilePath(context);
        if (expPath == null)
            return null;
        // For version code 12 and package a.b this yields the obb directory plus /main.12.a.b.obb,
        // the usual name of a main expansion file.
        return expPath + "/main." + getPackageVersionCode(context) + "." + context.getPackageName() + ".obb";
    }

    /**
     * Looks up this app's own package; a NameNotFoundException is swallowed and leaves null.
     */
    private static PackageInfo getPackageInfo(Context CTX)
    {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = CTX.getPackageManager().getPackageInfo(CTX.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e) {
        }
        return pkgInfo;
    }

    public static int getPackageVersionCode(Context CTX)
    {
        return getPackageInfo(CTX).versionCode;
    }

    public static String getPackageVersionName(Context CTX)
    {
        return getPackageInfo(CTX).versionName;
    }

    private void startMainActivity() {
        Intent launchIntent = new Intent(this, Evo2Activity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(launchIntent);
        // Finishing removes the loading screen from the back stack, so Back does not return to it.
        finish();
    }

    private void tryStartMainActivity() {
        String expPath = LoadingActivity.getExpansionFilePath(this);
        // Null means external storage is not mounted; the activity simply closes.
        if (expPath == null) {
            Log.e(TAG, "onActivityResult: external storage is not available.");
            finish();
            return;
        }

        Log.i(TAG, "expPath: "+expPath);

        String mainPath = getMainObbPath(this);
        // Guards the unmounted case again, since getMainObbPath recomputes the storage state.
        if (TextUtils.isEmpty(mainPath)) {
            Log.e(TAG, "onActivityResult: external storage is not available.");
            finish();
            return;
        }

        Log.i(TAG, "mainPath: "+mainPath);
        // A missing file starts the downloader, and this activity then finishes.
        if(!doesFileExist(mainPath)) {
            Log.w(TAG, "onActivityResult: external obb is not downloaded yet.");
            fetchObb();
            finish();
            return;
        }

        startMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1, sent by fetchObb, is handled; the result code and data are ignored.
        switch (requestCode) {
            case 1:
                tryStartMainActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        banner_2.lenovo(this);
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The agreement is shown here; the flow continues only in userHasAcceptedGDPR or
        // errorShowingAgreement.
        gdpr = MRGSGDPR.MRGSGDPRFactory.getMRGSGDPR();
        gdpr.setDelegate(this);
        gdpr.showDefaultAgreementAtActivity(this, MRGS_APP_ID);

        // Logs each build flag read from boolean resources for diagnosis; none of these reads
        // changes behaviour.
        Log.i(TAG, "Definitions: ");
        Log.i(TAG, "  EVO2_DEV: "+Helpers.getBoolResourceValue(this, "EVO2_DEV"));
        Log.i(TAG, "  EVO2_TEST: "+Helpers.getBoolResourceValue(this, "EVO2_TEST"));
        Log.i(TAG, "  EVO2_RELEASE: "+Helpers.getBoolResourceValue(this, "EVO2_RELEASE"));
        Log.i(TAG, "  EVO2_CONFIG_DEV: "+Helpers.getBoolResourceValue(this, "EVO2_CONFIG_DEV"));
        Log.i(TAG, "  EVO2_CONFIG_TEST: "+Helpers.getBoolResourceValue(this, "EVO2_CONFIG_TEST"));
        Log.i(TAG, "  EVO2_CONFIG_RELEASE: "+Helpers.getBoolResourceValue(this, "EVO2_CONFIG_RELEASE"));
        Log.i(TAG, "  EVO2_FAKE_BANK: "+Helpers.getBoolResourceValue(this, "EVO2_FAKE_BANK"));
        Log.i(TAG, "  ENABLE_QUALITY_SETTINGS_CHANGE: "+Helpers.getBoolResourceValue(this, "ENABLE_QUALITY_SETTINGS_CHANGE"));
        Log.i(TAG, "  ASSET_BUNDELS: "+Helpers.getBoolResourceValue(this, "ASSET_BUNDELS"));
        Log.i(TAG, "  DELAY_BANK_LOADING: "+Helpers.getBoolResourceValue(this, "DELAY_BANK_LOADING"));
        Log.i(TAG, "  EVO2_CONFIG_TEST: "+Helpers.getBoolResourceValue(this, "EVO2_CONFIG_TEST"));
        Log.i(TAG, "  EVO2_CONFIG_EXPERIMENTAL: "+Helpers.getBoolResourceValue(this, "EVO2_CONFIG_EXPERIMENTAL"));
        Log.i(TAG, "  USE_APK_EXPANSION_FILES: "+Helpers.getBoolResourceValue(this, "USE_APK_EXPANSION_FILES"));
    }

    @Override
    public void userHasAcceptedGDPR(boolean accepted) {
        // The accepted flag is not checked, so both answers proceed: with expansion files on, the
        // OBB check runs, otherwise the Unity activity starts at once.
        if(Helpers.getBoolResourceValue(this, "USE_APK_EXPANSION_FILES")) {
            tryStartMainActivity();
        } else {
            startMainActivity();
        }
    }

    @Override
    public void errorShowingAgreement() {
        // close the activity if the GDPR agreement could not be shown
        finish();
    }
}
