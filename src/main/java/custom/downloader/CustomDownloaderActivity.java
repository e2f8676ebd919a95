/*
 * Downloads the main expansion file on a background thread, then, back on the UI thread, either
 * starts LoadingActivity or sets a cancelled result, and finishes in both cases. The file's
 * location comes from LoadingActivity.getMainObbPath, and the URL is the OBB_SERVER_URL string
 * followed by the file name. Missing storage or a non-200 status returns false without touching
 * the file, while an I/O error deletes whatever was partly written.
 */
package custom.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.my.evolution2.nativelibrary.LoadingActivity;
import com.my.evolution2.nativelibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * In-house builds' OBB downloader: fetches the main OBB from OBB_SERVER_URL, then restarts the loader.
 */
public class CustomDownloaderActivity extends Activity {

    private static final String TAG = "EVO2_CustomDownloader";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network work runs off the main thread; runOnUiThread brings the outcome back so that
        // starting the next activity and finishing happen on the UI thread.
        new Thread(() -> {
            boolean downloaded = download();
            runOnUiThread(() -> {
                if (downloaded) {
                    startActivity(new Intent(this, LoadingActivity.class));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            });
        }).start();
    }

    private boolean download() {
        String mainPath = LoadingActivity.getMainObbPath(this);
        if (mainPath == null) {
            Log.e(TAG, "download: external storage is not available.");
            return false;
        }
        File file = new File(mainPath);
        try {
            URL url = new URL(getString(R.string.OBB_SERVER_URL) + file.getName());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download: HTTP " + status + " for " + url);
                return false;
            }
            // The result of mkdirs is ignored; if the folder still can't be made, FileOutputStream
            // throws and the catch below handles it.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end, which stops the loop; a 7-byte body is one read of
                // 7, then -1.
                for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            // Removes a partial file so a truncated OBB is not left where the loader looks for it.
            file.delete();
            return false;
        }
    }
}
