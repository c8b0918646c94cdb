/*
 * Drives login through wujiGa until the activation window ZTActiveView is up, then checks what the
 * window and its JavaScript bridge LoginJsObject do when the local server refuses activation.
 * loginToRefusal is the shared first step, and each test then acts on the dialog, the bridge or
 * the server. The static ZTActiveView.isShow flag, which GameTest resets before every test, is
 * read as whether the window is up.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvevex.gateway.wujiGa;
import com.valrovo.ztactiveplugin.LoginJsObject;
import com.valrovo.ztactiveplugin.ZTActiveView;
import com.ztgame.mobileappsdk.common.IZTLibBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LocalServer;

/** The activation check after login, which the stand-in server always refuses, and the calls behind it. */
public class ActivationTest extends GameTest {

    /**
     * Login with argument 0 answers asynchronously, so the helper polls the main looper until the
     * window reports itself shown instead of asserting at once.
     */
    private void loginToRefusal() throws InterruptedException {
        wujiGa.loginSDKGA(0);
        await(() -> ZTActiveView.isShow);
    }

    @Test
    public void loginIsHeldAtTheActivationWindow() throws InterruptedException {
        loginToRefusal();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZTActiveView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No reqLogin line means the game has not been handed the account while activation is
        // pending.
        assertFalse(log("game").stream().anyMatch(line -> line.startsWith("reqLogin")));
    }

    @Test
    public void aKeyIsRefusedWithTheServersText() throws InterruptedException {
        loginToRefusal();
        // A bridge built on a new WebView is enough to submit a key. The refusal comes back as a
        // toast with the server's text, and the window stays up.
        new LoginJsObject(new WebView(activity), activity).okcdkey("ABCD-1234");
        await(() -> "The activation key was refused.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ZTActiveView.isShow);
    }

    @Test
    public void closingTheWindowUnactivatedOpensItAgain() throws InterruptedException {
        loginToRefusal();
        ZTActiveView first = (ZTActiveView) ShadowDialog.getLatestDialog();
        new LoginJsObject(new WebView(activity), activity).closeview();
        idle();
        assertFalse(first.isShowing());
        assertTrue(ZTActiveView.isShow);
        // A different latest dialog shows that the window was built again, not merely left open.
        assertTrue(ShadowDialog.getLatestDialog() != first);
    }

    @Test
    public void tipsFromThePageThreadReachItAsOneJsString() throws InterruptedException {
        loginToRefusal();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(0);
        LoginJsObject bridge = (LoginJsObject) shadowOf(page).getJavascriptInterface("ztactive");
        // setTipInfo is called on a plain thread, and the page URL is checked only after idle has
        // run the main looper.
        Thread script = new Thread(() -> bridge.setTipInfo("Key used"));
        script.start();
        script.join();
        idle();
        assertEquals("javascript:set_tip_info('Key used');show_tip_js();", shadowOf(page).getLastLoadedUrl());
        bridge.setTipInfo("line 1\nline 2");
        idle();
        // The newline must arrive escaped as a backslash and n, so that the JavaScript string
        // literal stays on one line.
        assertEquals("javascript:set_tip_info('line 1\\nline 2');show_tip_js();", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void serverDownIsAFailureText() throws Exception {
        LocalServer.stop();
        try {
            wujiGa.loginSDKGA(0);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(ZTActiveView.isShow);
        } finally {
            LocalServer.start();
        }
    }

    @Test
    public void loginSuccessHandsTheAccountToTheGame() throws InterruptedException {
        loginToRefusal();
        wujiGa.loginSuccess();
        idle();
        assertFalse(ZTActiveView.isShow);
        String accid = IZTLibBase.getUserInfo().get("accid");
        // The expected line joins the SDK's accid, the instance's token and 1, and it appears only
        // after loginSuccess.
        assertTrue(log("game").contains("reqLogin(" + accid + "," + wujiGa.getSDKInstence().getToken() + ",1)"));
        await(() -> LocalServer.deviceCodes.stream().anyMatch(code -> accid.equals(code.get("uid"))));
        assertEquals("YOUR_GAME_ID", LocalServer.deviceCodes.get(LocalServer.deviceCodes.size() - 1).get("game_id"));
    }
}
