/*
 * Checks sharing through wujiGa.shareGame and the promoter QR code that wujiGa.settwodcode fetches
 * from LocalServer. A share reaches the game as finishshare only when the target client's package
 * is installed. The QR code is written as a PNG under the given directory, then saved to the
 * gallery, and its short URL is copied to the clipboard. Stopping the server makes the game
 * receive failure code 2.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.syvevex.gateway.wujiGa;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.LocalServer;

/** Sharing through the share stand-in and the promoter QR code from the promo server. */
public class ShareAndPromoTest extends GameTest {

    @Test
    public void shareToAnInstalledClientReachesTheGame() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Only the package name is set, and that is enough for the shadow package manager to
        // report the package as installed.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        wujiGa.shareGame("come and play", "", 1);
        idle();
        assertTrue(log("game").contains("finishshare(1)"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAMissingClientSaysSo() {
        wujiGa.shareGame("come and play", "", 2);
        idle();
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
        // Target 2 with no client installed ends at a toast, and the game hears no finishshare at
        // all.
        assertFalse(log("game").stream().anyMatch(line -> line.startsWith("finishshare")));
    }

    @Test
    public void qrCodeIsMadeSavedAndCopied() throws InterruptedException {
        File dir = new File(activity.getFilesDir(), "face");
        wujiGa.settwodcode(dir.getPath(), 200, 1);
        await(() -> log("game").contains("finishgettwodcode(1)"));
        String shortUrl = wujiGa.getshortURL();
        assertTrue(shortUrl.startsWith("http://promo.example/s/"));
        // The test expects the name wuji2dcode_1.png for the call whose last argument is 1, and
        // the file must decode as a bitmap.
        File code = new File(dir, "wuji2dcode_1.png");
        assertNotNull(BitmapFactory.decodeFile(code.getPath()));
        wujiGa.savetogallery();
        idle();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());
        wujiGa.savetomemtory();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shortUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoServerDownFailsTheCode() throws Exception {
        LocalServer.stop();
        try {
            wujiGa.settwodcode(activity.getFilesDir().getPath(), 200, 0);
            await(() -> log("game").contains("finishgettwodcode(2)"));
            // A failed fetch leaves the short URL as an empty string, not null, and the game
            // receives code 2.
            assertEquals("", wujiGa.getshortURL());
        } finally {
            LocalServer.start();
        }
    }
}
