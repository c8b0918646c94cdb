/*
 * Downloads an update APK under a progress dialog and stores it on external storage or in the
 * internal files directory. It checks that the APK's signing certificates match the running app's,
 * then opens the package installer and finishes the game activity. Network and file work run on a
 * background thread. Dialogs, alerts and the installer launch are posted to the UI thread, and the
 * result reaches native code on the GL thread. Each handled failure cancels the dialog and shows
 * an alert.
 */
package com.pelrevan.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.pelrevan.Wuji;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.ZTAssetsHelp;

public class ZTUpdate {
    /**
     * Result codes passed to the native updateFinish; only UPDATE_RESULT_FINISH is sent in this
     * class.
     */
    public static final int UPDATE_RESULT_CANCEL = 0;
    public static final int UPDATE_RESULT_FINISH = 1;

    /**
     * The dialog is built on the UI thread and cannot be cancelled by the user during the
     * download; the file name is fixed, so each update overwrites the one downloaded before.
     */
    public static void updateApk(final String address) {
        Wuji.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog pBar = new ProgressDialog(Wuji.getGameActivity());
                pBar.setTitle("正在更新");
                pBar.setMessage("请稍等...");
                pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pBar.setCancelable(false);
                ZTUpdate.downFile(address, "wuji_update.apk", pBar);
            }
        });
    }

    /**
     * Runs on the UI thread: it shows the dialog, then does all network and file I/O on a new
     * thread.
     */
    private static void downFile(final String url, final String fileName, final ProgressDialog pBar) {
        pBar.show();
        new Thread() {
            @Override
            public void run() {
                boolean useSDcard = false;
                try {
                    String state = Environment.getExternalStorageState();
                    String path = "";
                    // External storage is preferred when mounted, using a download folder that is
                    // created if missing; otherwise path stays empty.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        useSDcard = true;
                    }
                    // Only an unmounted external store leaves path empty, which selects the
                    // internal files directory.
                    if (path.equals("")) {
                        path = Wuji.getGameActivity().getFilesDir().getPath() + "/";
                        useSDcard = false;
                    }
                    System.out.println("path:  " + path);
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = client.execute(request);
                    HttpEntity entity = response.getEntity();
                    // The length is -1 when the server does not send one; dirSize < -1 is then
                    // false, so the space check lets the download go on.
                    long size = entity.getContentLength();
                    long dirSize = ZTAssetsHelp.getDirFreeMemory(path);
                    // Example: a 50 MB file with 30 MB free on external storage retries in
                    // internal storage and stops with an alert only if that also has less than 50
                    // MB; if internal storage was already chosen, the alert asks for a storage
                    // card.
                    if (dirSize < size) {
                        // not enough room on the SD card: fall back to internal storage
                        if (useSDcard) {
                            useSDcard = false;
                            path = Wuji.getGameActivity().getFilesDir().getPath() + "/";
                            if (ZTAssetsHelp.getDirFreeMemory(path) < size) {
                                ZTUpdate.showAlert("版本更新", "存储空间不足，请清理存储卡后再试。", pBar);
                                return;
                            }
                        } else {
                            ZTUpdate.showAlert("版本更新", "存储空间不足，请插入存储卡后再试。", pBar);
                            return;
                        }
                    }
                    pBar.setMax((int) size);
                    InputStream input = entity.getContent();
                    FileOutputStream out = null;
                    File file = null;
                    if (input != null) {
                        file = new File(path, fileName);
                        out = new FileOutputStream(file);
                        // Copies in 1024-byte chunks and sets the progress to the running byte
                        // total after each write, the same unit as setMax.
                        byte[] buffer = new byte[1024];
                        int readed = 0;
                        while (true) {
                            int ch = input.read(buffer);
                            if (ch == -1) {
                                break;
                            }
                            out.write(buffer, 0, ch);
                            readed += ch;
                            pBar.setProgress(readed);
                        }
                        input.close();
                    }
                    out.flush();
                    if (out != null) {
                        out.close();
                    }
                    if (!useSDcard) {
                        // a file in internal storage must be made readable for the package installer
                        try {
                            // exec starts the chmod process and returns; an IOException here
                            // aborts with a download-failed alert.
                            String command = "chmod 644 " + file.getAbsolutePath();
                            Log.i("zyl", "command = " + command);
                            Runtime runtime = Runtime.getRuntime();
                            runtime.exec(command);
                        } catch (IOException e) {
                            Log.i("zyl", "chmod fail!!!!");
                            e.printStackTrace();
                            ZTUpdate.showAlert("版本更新", "下载失败！", pBar);
                            return;
                        }
                    }
                    // Only a package signed like this app is handed to the installer.
                    PackageManager pm = Wuji.getGameActivity().getPackageManager();
                    // Parses the downloaded file; null means it could not be read as a package.
                    PackageInfo update = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                    Signature[] own = pm.getPackageInfo(Wuji.getGameActivity().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                    // Arrays.equals compares the signatures element by element, so the count and
                    // the order must match; on any mismatch the file is deleted before the alert.
                    if (update == null || update.signatures == null || !Arrays.equals(update.signatures, own)) {
                        file.delete();
                        ZTUpdate.showAlert("版本更新", "下载失败！", pBar);
                        return;
                    }
                    // path may be reassigned above, so a final copy is taken for the inner class.
                    final String filePath = path;
                    Wuji.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Native code is told FINISH before the installer starts and the
                            // activity finishes.
                            ZTUpdate.updateResult(UPDATE_RESULT_FINISH);
                            pBar.cancel();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // filePath ends in "/" in both branches, so the concatenation forms
                            // the full file path.
                            intent.setDataAndType(Uri.fromFile(new File(filePath + fileName)), "application/vnd.android.package-archive");
                            Wuji.getGameActivity().startActivity(intent);
                            Wuji.getGameActivity().finish();
                        }
                    });
                } catch (IOException | PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                    ZTUpdate.showAlert("版本更新", "下载失败！", pBar);
                }
            }
        }.start();
    }

    /**
     * Runs on the UI thread; it cancels the given dialog when one is passed, then shows an alert
     * whose single button only dismisses it.
     */
    static void showAlert(final String title, final String message, final ProgressDialog pBar) {
        Wuji.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pBar != null) {
                    pBar.cancel();
                }
                AlertDialog.Builder error = new AlertDialog.Builder(Wuji.getGameActivity());
                error.setTitle(title);
                error.setMessage(message);
                error.setPositiveButton("确定", null);
                error.show();
            }
        });
    }

    /**
     * updateFinish is queued on the GL view's thread, while the log line runs at once, before the
     * queued call.
     */
    private static void updateResult(final int result) {
        Wuji.getGLView().queueEvent(new Runnable() {
            @Override
            public void run() {
                ZTUpdate.updateFinish(result);
            }
        });
        Log.i("update", "------------------  result = " + result);
    }

    /**
     * Implemented in the native library; reached only through updateResult.
     */
    public static native void updateFinish(int result);
}
