// Stand-in for Google Play's expansion-file downloader. Google Play's licence service can't be had,
// so like a licence server it always refuses: it never downloads nor starts "mainActivity".
package google.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class DownloaderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DownloaderActivity", "licence refused: the main OBB can't be fetched");
        setResult(RESULT_CANCELED);
        finish();
    }
}
