/*
 * Robolectric tests that drive the library's application, game activity and loading flow against
 * the stub SDKs. Flags read through Helpers are replaced by a static mock, so each test chooses
 * which resource flags are on, and tests that need an OBB path mount external storage first. Tests
 * that need the agreement accepted go through LaunchExample.start, which clicks the dialog and
 * waits for background work. inHouseDownload runs a real local HTTP server on the port of
 * OBB_SERVER_URL and checks both a successful download and what is left after a 404.
 */
package com.my.evolution2.nativelibrary;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.*;
import com.google.android.gms.common.*;
import com.google.android.vending.expansion.downloader.Helpers;
import com.sun.net.httpserver.HttpServer;
import custom.downloader.CustomDownloaderActivity;
import google.downloader.DownloaderActivity;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.*;
import org.robolectric.shadows.*;
import ru.mail.mrgservice.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartAndGameActivityReachTheServices() {
        // The runner creates the application before the test, and the application must already
        // have stored itself in the static context.
        assertSame(app, Evo2LibraryApplication.context);
        // setup runs create, start and resume; pause and stop follow, and then onActivityResult is
        // called directly with request code 5.
        Robolectric.buildActivity(Evo2Activity.class).setup().pause().stop().get().onActivityResult(5, Activity.RESULT_OK, null);
        // Only tags MRGService and those starting with MCS are kept, so the list is the order of
        // SDK calls: application start first, then the activity's create, start, stop and result.
        assertEquals(Arrays.asList("setAppContext", "init", "attachGameActivity", "onCreate", "onStart", "onStop", "onActivityResult 5"),
                ShadowLog.getLogs().stream().filter(log -> log.tag.matches("MRGService|MCS.*")).map(log -> log.msg).toList());
    }

    @Test
    public void areNotificationsEnabled() {
        assertTrue(Evo2LibraryApplication.areNotificationsEnabled());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(Evo2LibraryApplication.areNotificationsEnabled());
        // With no context the method answers false rather than reaching the notification manager.
        Evo2LibraryApplication.context = null;
        assertFalse(Evo2LibraryApplication.areNotificationsEnabled());
    }

    @Test
    public void isGooglePlayServicesAvailable() {
        // Play services count as unavailable here even when getInstance is mocked to report
        // SUCCESS, until the Play Games package is installed: version 54999999 gives false and
        // 55000000 gives true.
        assertFalse(Evo2LibraryApplication.isGooglePlayServicesAvailable());
        GoogleApiAvailability api = mock(GoogleApiAvailability.class);
        when(api.isGooglePlayServicesAvailable(any())).thenReturn(ConnectionResult.SUCCESS);
        // Closing the static mock restores the real getInstance for other tests.
        try (MockedStatic<GoogleApiAvailability> availability = mockStatic(GoogleApiAvailability.class)) {
            availability.when(GoogleApiAvailability::getInstance).thenReturn(api);
            assertFalse(Evo2LibraryApplication.isGooglePlayServicesAvailable());
            PackageInfo games = new PackageInfo();
            games.packageName = "com.google.android.play.games";
            for (int versionCode : new int[] {54999999, 55000000}) {
                games.versionCode = versionCode;
                shadowOf(app.getPackageManager()).installPackage(games);
                assertEquals(versionCode >= 55000000, Evo2LibraryApplication.isGooglePlayServicesAvailable());
            }
        }
    }

    @Test
    public void loginUserRegistersSlotOneOnce() {
        // The second call reuses the existing user: the current user stays the same object, one
        // user exists, and it is in slot 1.
        Evolution2Helper.LoginUser();
        MRGSMap user = MRGSUsers.instance().getCurrentUser();
        assertEquals(1, user.valueForKey("slot"));
        Evolution2Helper.LoginUser();
        assertSame(user, MRGSUsers.instance().getCurrentUser());
        assertEquals(1, MRGSUsers.instance().getAllUsers().size());
    }

    /** Only the named flags are on. */
    private static MockedStatic<Helpers> flags(String... on) {
        // The default answer replaces every static method of Helpers; argument 1 is the resource
        // name, so getBoolResourceValue is true just for the names listed.
        return mockStatic(Helpers.class, invocation -> Arrays.asList(on).contains(invocation.getArgument(1)));
    }

    private static void mount() {
        // Without this state the OBB and expansion paths are null, as the next test asserts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private LoadingActivity launchAndAccept() throws Exception {
        return (LoadingActivity) LaunchExample.start(new Intent(app, LoadingActivity.class));
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void acceptStartsTheGame() throws Exception {
        LoadingActivity activity = launchAndAccept();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertStarted(Evo2Activity.class, started);
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesAndStartsNothingWithoutAgreementOrStorage() throws Exception {
        // Built without LaunchExample, so the agreement stays unanswered; the delegate's error
        // path is called directly and must finish the activity without starting anything.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        activity.errorShowingAgreement();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(LoadingActivity.getExpansionFilePath(app));
        // With expansion files on but storage not mounted, accepting still only finishes, with no
        // next activity.
        try (MockedStatic<Helpers> flags = flags("USE_APK_EXPANSION_FILES")) {
            activity = launchAndAccept();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void missingObbStartsADownloader() throws Exception {
        mount();
        try (MockedStatic<Helpers> flags = flags("USE_APK_EXPANSION_FILES")) {
            LoadingActivity activity = launchAndAccept();
            // The downloader is started for a result with request code 1, the code the retry test
            // later passes to onActivityResult, and it carries the loader's class name as
            // "mainActivity".
            var started = shadowOf(activity).getNextStartedActivityForResult();
            assertStarted(DownloaderActivity.class, started.intent);
            assertEquals(1, started.requestCode);
            assertEquals(LoadingActivity.class.getName(), started.intent.getStringExtra("mainActivity"));
            assertTrue(activity.isFinishing());
        }
        // Any one of the three in-house flags switches to CustomDownloaderActivity, which is
        // started with no extras at all.
        for (String inHouse : new String[] {"EVO2_DEV", "EVO2_TEST", "EVO2_RELEASE"}) {
            try (MockedStatic<Helpers> flags = flags("USE_APK_EXPANSION_FILES", inHouse)) {
                var started = shadowOf(launchAndAccept()).getNextStartedActivityForResult();
                assertStarted(CustomDownloaderActivity.class, started.intent);
                assertNull(started.intent.getExtras());
            }
        }
    }

    @Test
    public void presentObbStartsTheGameAndResultRetries() throws Exception {
        mount();
        String name = app.getPackageName();
        File obb = new File(LoadingActivity.getMainObbPath(app));
        // The expected path is external storage, then Android/obb/<package>/main.1.<package>.obb,
        // and the version name here is "1.0".
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/" + name + "/main.1." + name + ".obb", obb.getPath());
        assertEquals("1.0", LoadingActivity.getPackageVersionName(app));
        // An empty file is enough for the loader to start the game.
        assertTrue(obb.getParentFile().mkdirs() && obb.createNewFile());
        try (MockedStatic<Helpers> flags = flags("USE_APK_EXPANSION_FILES")) {
            LoadingActivity activity = launchAndAccept();
            assertStarted(Evo2Activity.class, shadowOf(activity).getNextStartedActivity());
            // A cancelled result for request 1 still starts the game again, because the file
            // exists.
            activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
            assertStarted(Evo2Activity.class, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void inHouseDownload() throws Exception {
        mount();
        // The body mixes a 255 byte with text, so the comparison checks a raw byte copy.
        byte[] obb = {0, 1, 2, (byte) 255, 'O', 'B', 'B'};
        File mainObb = new File(LoadingActivity.getMainObbPath(app));
        // The server binds the port named in OBB_SERVER_URL so that the activity's request reaches
        // it; the context path matches that URL only when the resource's path is "/".
        int port = new URL(app.getString(R.string.OBB_SERVER_URL)).getPort();
        String path = "/" + mainObb.getName();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, obb.length);
            exchange.getResponseBody().write(obb);
            exchange.close();
        });
        server.start();
        Intent downloader = new Intent(app, CustomDownloaderActivity.class);
        Activity activity = LaunchExample.start(downloader);
        assertArrayEquals(obb, Files.readAllBytes(mainObb.toPath()));
        assertStarted(LoadingActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(mainObb.delete());
        // Without a handler for the path, the server answers 404, which drives the activity into
        // its non-OK branch.
        server.removeContext(path);
        activity = LaunchExample.start(downloader);
        // The server can stop here because start has already waited for the activity to finish.
        server.stop(0);
        assertTrue(activity.isFinishing());
        // The status check returns before any output is opened, so the deleted file is not
        // recreated.
        assertFalse(mainObb.exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
