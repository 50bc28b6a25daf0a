// Stand-in for appupdate (not served as a jar): the download manager. download fetches
// apkUrl on a thread of its own into a file named apkName in the app's external cache folder,
// reports progress to the listener on the main thread, and with jumpInstallPage opens the
// installer for the file. The notification and toasts of the library are not shown.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.listener.OnDownloadListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadManager {
    private final Builder config;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadManager(Builder config) {
        this.config = config;
    }

    public void download() {
        OnDownloadListenerAdapter listener = config.listener == null ? new OnDownloadListenerAdapter() { } : config.listener;
        File apk = new File(config.activity.getExternalCacheDir(), config.apkName);
        main.post(listener::start);
        new Thread(() -> {
            try {
                URLConnection connection = new URL(config.apkUrl).openConnection();
                int max = connection.getContentLength();
                int progress = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        progress += read;
                        int done = progress;
                        main.post(() -> listener.downloading(max, done));
                    }
                }
                main.post(() -> {
                    listener.done(apk);
                    if (config.jumpInstallPage) {
                        config.activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    }
                });
            } catch (IOException e) {
                main.post(() -> listener.error(e));
            }
        }, "appupdate").start();
    }

    /**
     * Only apkUrl, apkName, jumpInstallPage and the listener are read by download; the version,
     * description, size, forced-upgrade, icon and log settings are stored and never used in this
     * stub, while the library uses them for its update dialog.
     */
    public static class Builder {
        final Activity activity;
        String apkUrl;
        String apkName;
        boolean showNewerToast;
        int smallIcon;
        int apkVersionCode;
        String apkVersionName;
        boolean forcedUpgrade;
        String apkDescription;
        String apkSize;
        boolean enableLog;
        boolean jumpInstallPage;
        boolean showNotification;
        boolean showBgdToast;
        OnDownloadListenerAdapter listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String url) { apkUrl = url; return this; }
        public Builder apkName(String name) { apkName = name; return this; }
        public Builder showNewerToast(boolean show) { showNewerToast = show; return this; }
        public Builder smallIcon(int icon) { smallIcon = icon; return this; }
        public Builder apkVersionCode(int code) { apkVersionCode = code; return this; }
        public Builder apkVersionName(String name) { apkVersionName = name; return this; }
        public Builder forcedUpgrade(boolean forced) { forcedUpgrade = forced; return this; }
        public Builder apkDescription(String description) { apkDescription = description; return this; }
        public Builder apkSize(String size) { apkSize = size; return this; }
        public Builder enableLog(boolean enable) { enableLog = enable; return this; }
        public Builder jumpInstallPage(boolean jump) { jumpInstallPage = jump; return this; }
        public Builder showNotification(boolean show) { showNotification = show; return this; }
        public Builder showBgdToast(boolean show) { showBgdToast = show; return this; }
        public Builder onDownloadListener(OnDownloadListenerAdapter listener) { this.listener = listener; return this; }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
