/*
 * Shows an update dialog whose confirm button starts a download; the APK is fetched with OkHttp on
 * a background thread, written to update/update.apk in the files dir, and handed to the system
 * installer through a FileProvider content URI. Results come back through a main-thread Handler,
 * which hides the loading dialog and either shows a failure toast or starts the install.
 */
package com.velrotia.beidou.untils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velrotia.beidou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers a new app version: a dialog with the version and its changes; "update" downloads the
 * APK into the app's files dir and opens the package installer on it.
 */
public class UpdateVersionUtil {

    public static void showUpdateView(final Context context, String updateContent, final String apkUrl,
                                      String title, String apkMd5) {
        // Not cancelable, so the dialog ends only through one of its two buttons; the later button
        // just closes it.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_title, title))
                .setMessage(updateContent)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context, apkUrl);
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private static void download(final Context context, String apkUrl) {
        // A relative DownloadUrl is taken from the server address.
        HttpUrl url = HttpUrl.get(context.getString(R.string.server_url)).resolve(apkUrl);
        // resolve returns null when the link cannot be turned into an HTTP URL, and the download
        // is abandoned with a toast.
        if (url == null) {
            Toast.makeText(context, R.string.update_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback keeps only the application context, so a closed activity is not held while
        // the file downloads.
        final Context appContext = context.getApplicationContext();
        // OkHttp runs its callbacks on a worker thread; dialogs, toasts and the install intent are
        // posted here to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        LoadingUtils.showLoading(context, context.getString(R.string.update_downloading));
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtils.hidenLoading();
                        Toast.makeText(appContext, R.string.update_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // A non-2xx status joins the failure path, so one place hides the dialog and
                    // shows the toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                File dir = new File(appContext.getFilesDir(), "update");
                dir.mkdirs();
                // Each download overwrites the same file.
                final File apk = new File(dir, "update.apk");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtils.hidenLoading();
                        install(appContext, apk);
                    }
                });
            }
        });
    }

    private static void install(Context context, File apk) {
        // The authority must match a FileProvider declared in the app manifest under the package
        // name plus .fileprovider; the installer receives a content URI rather than a file path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed because the
        // context here is the application, not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
