// Stand-in for the update-download library, which is not served here: only the members this app calls.
package com.update.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the server for a newer app version. The answer of GET {@code <server>app/latestVersion}
 * looks like {@code {"code":0,"msg":"ok","data":{"versionCode":N,"versionName":..,
 * "downloadURL":..,"releaseNote":..}}}; the server comes from the system property
 * {@code brirario.server} (default {@code http://203.0.113.10:8080/}).
 */
public final class FileDownloader {

    private static final int TIMEOUT_MS = 15000;

    /** The FileProvider authority a download would use. */
    private static volatile String authority;
    /** Listeners of the checks still running; cleared by {@link #release()}. */
    private static final List<DownloadListener> pendingListeners = new ArrayList<>();

    private FileDownloader() {
    }

    /**
     * Checks for an update on a background thread, then calls {@code listener} on the main
     * thread: onUpdateAvailable with the whole answer if the server's versionCode is higher than
     * the installed one, onNoUpdateAvailable otherwise (also on any error or non-zero code).
     */
    public static void checkUpdate(Context context, String authority, DownloadListener listener) {
        FileDownloader.authority = authority;
        synchronized (pendingListeners) {
            pendingListeners.add(listener);
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread thread = new Thread(() -> {
            String answer = null;
            try {
                String body = fetch(latestVersionUrl());
                JSONObject json = new JSONObject(body);
                if (json.optInt("code", -1) == 0) {
                    int latest = json.getJSONObject("data").getInt("versionCode");
                    if (latest > installedVersionCode(appContext)) {
                        answer = body;
                    }
                }
            } catch (Exception e) {
                answer = null;
            }
            String result = answer;
            new Handler(Looper.getMainLooper()).post(() -> deliver(listener, result));
        }, "update-check");
        thread.setDaemon(true);
        thread.start();
    }

    /** Drops the pending listeners: none of them is called after this. */
    public static void release() {
        synchronized (pendingListeners) {
            pendingListeners.clear();
        }
    }

    private static void deliver(DownloadListener listener, String answer) {
        synchronized (pendingListeners) {
            if (listener == null || !pendingListeners.remove(listener)) {
                return;
            }
        }
        if (answer != null) {
            listener.onUpdateAvailable(answer);
        } else {
            listener.onNoUpdateAvailable();
        }
    }

    private static String latestVersionUrl() {
        String server = System.getProperty("brirario.server", "http://203.0.113.10:8080/");
        return (server.endsWith("/") ? server : server + "/") + "app/latestVersion";
    }

    @SuppressWarnings("deprecation")
    private static int installedVersionCode(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
