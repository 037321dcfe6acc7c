// Stand-in for the update-download library, which is not served here: only the members this app calls.
package com.update.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Result of {@link FileDownloader#checkUpdate}, delivered on the main thread. */
public interface DownloadListener {

    /** A newer version exists; {@code json} is the server's whole answer. */
    void onUpdateAvailable(String json);

    /** No newer version, or the check failed. */
    void onNoUpdateAvailable();

    /**
     * Hands {@code url} to the system DownloadManager, saving it in the app's external files
     * dir under Download/, named after the url's last path segment.
     */
    static void startDownload(Context context, String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "update.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle("Downloading update")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
