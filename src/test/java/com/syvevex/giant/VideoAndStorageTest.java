/*
 * Checks the CG video player, the APK update download and the asset copy helpers as the game calls
 * them, and one network type reading. playCg makes every MediaPlayer source one second long, so
 * idling past that point ends the video. The video helper finds the player among the children of
 * the decor view. The update test serves an APK from a loopback HTTP server and changes only the
 * archive's signature, and the copy tests read ZTAssetsHelp's progress by reflection.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pelrevan.PlayerCG.VideoView;
import com.pelrevan.Wuji;
import com.pelrevan.tools.ZTUpdate;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.cocos2dx.lib.ZTAssetsHelp;
import org.cocos2dx.lib.ZTHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/** The CG video, the APK update download and the asset copy, as the game calls them. */
public class VideoAndStorageTest extends GameTest {

    /**
     * Returns null once the player has been removed from the decor view, and the end-of-video
     * checks rely on that.
     */
    private VideoView video() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof VideoView) {
                return (VideoView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static void playCg(boolean isSkip, boolean isEndStop) {
        // MediaInfo with 1000 makes every data source play for 1000 ms, so idling for two seconds
        // carries the video past its end.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Wuji.playVideo("cg", isSkip, isEndStop);
        idle();
    }

    @Test
    public void cgPlaysToItsEndAndTheGameHearsIt() {
        playCg(false, false);
        assertNotNull(video());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(log("game").contains("reqFinish()"));
        // Without isEndStop, the view is taken off the window when the video ends.
        assertNull(video());
    }

    @Test
    public void skippableCgEndsOnATouchAndStopsOnStopCg() {
        playCg(true, true);
        // An ACTION_UP ends a skippable video at once. With isEndStop the view stays until stopCG
        // is called.
        video().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(log("game").contains("reqFinish()"));
        assertNotNull("an end-stop video keeps its frame", video());
        Wuji.stopCG();
        idle();
        assertNull(video());
    }

    private static PackageInfo signedBy(Signature signature) {
        PackageInfo info = new PackageInfo();
        info.signatures = new Signature[] { signature };
        return info;
    }

    @Test
    public void updateInstallsOnlyAnApkSignedLikeTheGame() throws Exception {
        byte[] apk = "new version".getBytes("UTF-8");
        // Port 0 lets the system pick a free loopback port, which getAddress reads back to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wuji.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File download = new File(Environment.getExternalStorageDirectory(), "download");
            // Registers stats for the download path, with its trailing slash, so StatFs queries on
            // that path return values.
            ShadowStatFs.registerStats(download.getAbsolutePath() + "/", 100, 100, 100);
            InetSocketAddress address = server.getAddress();
            String url = "http://" + address.getHostString() + ":" + address.getPort() + "/wuji.apk";
            File file = new File(download, "wuji_update.apk");
            Signature game = new Signature("0a0b");
            PackageManager pm = activity.getPackageManager();
            // The installed game is given signature 0a0b and the first archive carries 0c0d. So
            // the downloaded file must be deleted and no installer started.
            shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { game };
            shadowOf(pm).setPackageArchiveInfo(file.getAbsolutePath(), signedBy(new Signature("0c0d")));
            ZTUpdate.updateApk(url);
            // A signature mismatch ends at an alert dialog instead of an install.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertFalse(file.exists());
            assertNull(shadowOf(activity).getNextStartedActivity());

            shadowOf(pm).setPackageArchiveInfo(file.getAbsolutePath(), signedBy(game));
            ZTUpdate.updateApk(url);
            // With matching signatures the download completes as updateFinish(1). The bytes must
            // match what the server sent, the install intent must point at the file with the APK
            // MIME type, and the activity must be finishing.
            await(() -> log("game").contains("updateFinish(1)"));
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.fromFile(file), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void assetCopyWritesTheAssetsBytes() throws Exception {
        File dir = new File(activity.getFilesDir(), "cfg");
        // copyAssetTask returns a task id, which isFinishCopyTask is polled with until the copy is
        // done.
        int task = ZTAssetsHelp.copyAssetTask("giant_push_message.cfg", dir.getPath());
        await(() -> ZTAssetsHelp.isFinishCopyTask(task));
        try (InputStream asset = activity.getAssets().open("giant_push_message.cfg")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(dir, "giant_push_message.cfg").toPath()));
        }
    }

    @Test
    public void copyProgressIsTheShareOfTheAssetsBytes() throws Exception {
        // The nested AssetsTask class is reached by name. Its constructor takes a list of asset
        // names separated by | and a target directory.
        Constructor<?> task = Class.forName("org.cocos2dx.lib.ZTAssetsHelp$AssetsTask").getConstructor(String.class, String.class);
        task.setAccessible(true);
        Thread copy = (Thread) task.newInstance("giant_push_message.cfg|cg.mp4", activity.getFilesDir().getPath());
        Method percent = copy.getClass().getMethod("getPercent");
        percent.setAccessible(true);
        // Progress is 0 before run and 1 after both listed assets have been copied.
        assertEquals(0f, (float) percent.invoke(copy), 0f);
        copy.run();
        assertEquals(1f, (float) percent.invoke(copy), 0f);
        // An empty name list reports 1 before any run, so a task with no assets counts as
        // complete.
        assertEquals(1f, (float) percent.invoke(task.newInstance("", activity.getFilesDir().getPath())), 0f);
    }

    @Test
    public void aWiredNetworkWithoutAMobileRadioIsOther() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // Ethernet is the active network and there is no mobile network info, and the expected
        // type for that case is 3.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(3, ZTHelper.getNetworkConnectedType());
    }
}
