/*
 * Checks the platform SDK calls that the game makes through wujiGa's static methods, using two log
 * tags: game for callbacks into the game and ztgame for calls into the SDK. The login helper is
 * the common precondition: it starts login and waits until the SDK instance holds a uid. Each test
 * then drives one call or callback and looks for its exact logged line.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;

import com.syvevex.gateway.wujiGa;
import com.ztgame.mobileappsdk.common.Billing;
import com.ztgame.mobileappsdk.common.IZTLibBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The platform SDK calls, as the game makes them through wujiGa. */
public class SdkCallsTest extends GameTest {

    private void login() throws InterruptedException {
        wujiGa.loginSDKGA(0);
        // The wait is on getUid instead of a log line, because the login answer arrives from
        // another thread.
        await(() -> wujiGa.getSDKInstence().getUid() != null);
    }

    @Test
    public void initReportsThePlatformAndFinish() {
        assertTrue(log("game").contains("setPlatForm(1)"));
        assertTrue(log("game").contains("sdkinitfinish(1)"));
    }

    @Test
    public void loginReadsTheAccount() throws InterruptedException {
        login();
        assertEquals(IZTLibBase.getUserInfo().get("accid"), wujiGa.getSDKInstence().getUid());
        assertEquals(1, wujiGa.getSDKInstence().getPT_ID());
        assertTrue(wujiGa.getSDKInstence().isLogined());
    }

    @Test
    public void rechargeFollowsTheOrderRules() throws InterruptedException {
        wujiGa.rechargeSdk("card1", "60", 6, 0, 3);
        idle();
        // Before login a recharge has no effect, and neither the SDK's payZTGame nor the game's
        // isrechargeSuccess is logged.
        assertTrue(log("ztgame").stream().noneMatch(line -> line.startsWith("payZTGame")));
        assertFalse(log("game").stream().anyMatch(line -> line.startsWith("isrechargeSuccess")));

        login();
        wujiGa.rechargeSdk("card1", "60", 6, 0, 3);
        idle();
        // The expected arguments trace the conversion: a price of 6 is passed as 600, the product
        // text joins 元宝, * and 60, and with no platform property set the last argument is null.
        assertTrue(log("ztgame").contains("payZTGame(600,元宝,元宝*60,false,17,card1,null)"));
        assertTrue(log("game").contains("isrechargeSuccess(2)"));

        // With ztgame.platform set to 53 the call changes. YUEKA at 30 becomes 3000 with 月卡 and
        // true, the product text loses its *, and the card id is repeated as the last argument.
        // GameTest clears the property before each test.
        System.setProperty("ztgame.platform", "53");
        wujiGa.rechargeSdk("card2", "YUEKA", 30, 1, 3);
        wujiGa.rechargeSdk("card3", "60", 6, 0, 3);
        assertTrue(log("ztgame").contains("payZTGame(3000,元宝,月卡,true,17,card2,card2)"));
        assertTrue(log("ztgame").contains("payZTGame(600,元宝,元宝60,false,17,card3,card3)"));
    }

    @Test
    public void paymentResultsMapToRechargeCodes() throws Exception {
        // setPaid is undone in finally, so a failed login cannot leave later tests paying.
        Billing.setPaid(true);
        try {
            login();
            wujiGa.rechargeSdk("card1", "60", 6, 0, 3);
            idle();
        } finally {
            Billing.setPaid(false);
        }
        assertTrue(log("game").contains("isrechargeSuccess(1)"));
        // onFinished is driven by hand. Code 3 with 1 must log isrechargeSuccess(4), and code 8
        // with -1 must not add a second sdkinitfinish line.
        wujiGa.getSDKInstence().onFinished(3, 1, new JSONObject());
        assertTrue(log("game").contains("isrechargeSuccess(4)"));
        wujiGa.getSDKInstence().onFinished(8, -1, new JSONObject());
        assertEquals(1, log("game").stream().filter(line -> line.startsWith("sdkinitfinish")).count());
    }

    @Test
    public void roleReportsReachTheSdk() throws InterruptedException {
        login();
        wujiGa.loginOkZTGame("r1", "hero", "5", "2", "zone2");
        wujiGa.createRoleZTGame("r1", "hero", "1", "2", "zone2");
        wujiGa.roleLevelUpZTGame("r1", "hero", "2", "zone2", 6);
        wujiGa.setZoneId(7);
        idle();
        assertTrue(log("ztgame").contains("loginOkZTGame(r1,hero,5,2,zone2)"));
        assertTrue(log("ztgame").contains("createRoleZTGame(r1,hero,1,2,zone2)"));
        assertTrue(log("ztgame").contains("roleLevelUpZTGame(r1,hero,2,zone2,6)"));
        assertTrue(log("ztgame").contains("setZoneId(7)"));
    }

    @Test
    public void backKeyAsksToQuitAndStayingIsReported() {
        activity.getWindow().getDecorView().findFocus()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Choosing the negative button, which keeps the player in the game, is reported to the
        // game as isrechargeSuccess with 1000.
        assertTrue(log("game").contains("isrechargeSuccess(1000)"));
    }

    @Test
    public void logoutReachesTheGame() throws InterruptedException {
        login();
        wujiGa.logoutGame();
        idle();
        assertTrue(log("game").contains("logout()"));
        assertFalse(wujiGa.getSDKInstence().isLogined());
    }

    @Test
    public void accountCentreForumGroupAndDeviceId() throws InterruptedException {
        login();
        String firstToken = wujiGa.getSDKInstence().getToken();
        assertEquals(1, wujiGa.isswitchAccount());
        wujiGa.switchAccount();
        // The account switch counts as done once a new token arrives, and the game is also told to
        // log out.
        await(() -> !firstToken.equals(wujiGa.getSDKInstence().getToken()));
        assertTrue(log("game").contains("logout()"));

        wujiGa.enterUserCenter();
        wujiGa.openBBSZTGame();
        wujiGa.joinQQGroup();
        idle();
        assertTrue(log("ztgame").contains("enterCenterZTGame()"));
        assertTrue(log("ztgame").contains("openBBSZTGame(YOUR_GAME_ID,1)"));
        assertTrue(log("ztgame").contains("joinQQGroup()"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // ANDROID_ID is written after the game has started, so getIDFA must read the secure
        // setting when it is called.
        assertEquals("a1b2c3", wujiGa.getIDFA());
    }
}
