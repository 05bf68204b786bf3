/*
 * Plays the engine's side of GL2JNIActivity. Each test launches the game through AppTestBase,
 * calls bridge methods such as login, logout, pay and submitGameInfo, and reads what the engine
 * was sent from ShadowClib's call log through engineReceived. Tests that need a signed-in player
 * first click the guest button on the login page and wait for onloginend. The test that swaps the
 * config url restores the SDK's setup in finally.
 */
package com.lp.test;

import android.content.Context;

import com.lp.fgshxa.activity.pay.LPPayActivity;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.network.BaseUrls;
import com.lp.sdk.storage.SettingsStore;
import com.lp.stub.Host;
import com.lp.stub.ShadowClib;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's calls through GL2JNIActivity, as the engine makes them, and what the engine receives back. */
public class GameBridgeTest extends AppTestBase {

    @Test
    public void startRunsTheSdkInitToTheInitListener() throws Exception {
        launch();
        assertTrue(logged("java", "LPSDK init finished"));
        // After launch, distBaseUrl equals the server base, and the Facebook switch and a
        // 32-character key are set.
        assertEquals(Host.server.base(), BaseUrls.distBaseUrl);
        assertTrue(LPStatusControllerInfo.getIsFBEnable());
        assertEquals(32, LPStatusControllerInfo.getNcryptionKey().length());
    }

    @Test
    public void startWithoutItsConfigStillInitsAndTellsTheGameOnce() throws Exception {
        BaseUrls.updateConfigUrl = Host.server.base() + "/url/android/missing.xml";
        // Clearing the key first lets the wait below see when init sets it again, even though the
        // config cannot be fetched.
        LPStatusControllerInfo.setNcryptionKey(null);
        try {
            launch();
            Host.await(() -> LPStatusControllerInfo.getNcryptionKey() != null);
            // Counting the log line, not just finding it, checks that the game is told once even
            // when the config download fails.
            assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.msg.equals("LPSDK init finished")).count());
        } finally {
            Host.pointSdkAtServer();
        }
    }

    @Test
    public void guestLoginHandsTheEngineThePassport() throws Exception {
        launch();
        Host.click(loginPage(), "lp_login_activity_login_sw");
        String call = engineReceived("onloginend");
        // The passport must be a 1 followed by five digits, and the call also carries a ck field
        // and the sitecode.
        assertTrue(call, call.matches("onloginend \\{.*\"passport\":\"1\\d{5}\".*"));
        assertTrue(call.contains("\"ck\":\"") && call.contains("\"sitecode\":\"damoregame\""));
    }

    @Test
    public void logoutForgetsTheLoginAndRestartsTheEngine() throws Exception {
        launch();
        Host.click(loginPage(), "lp_login_activity_login_sw");
        engineReceived("onloginend");
        // Logout makes the engine receive onrestart and clears the stored login flag.
        game.logout();
        assertEquals("onrestart", engineReceived("onrestart"));
        assertFalse(new SettingsStore(Host.app()).isLogin());
    }

    @Test
    public void submitGameInfoSavesTheRoleInItsPlaces() throws Exception {
        launch();
        game.submitGameInfo("{\"roleId\":\"r1\",\"serverCode\":\"s1\",\"roleName\":\"Hero\",\"level\":\"7\"}");
        assertEquals("r1", LPGameInfo.getRoleId());
        assertEquals("s1", LPGameInfo.getServerCode());
        assertEquals("Hero", LPGameInfo.getRoleName());
        assertEquals("7", LPGameInfo.getLevel());
    }

    @Test
    public void payWithLPointHandsTheEngineThePayment() throws Exception {
        launch();
        Host.click(loginPage(), "lp_login_activity_login_sw");
        engineReceived("onloginend");
        // The pay json's type, accountId, playerId and money come back in onpayed in that order,
        // giving [2, 17, p9, 60].
        game.pay("{\"itemCode\":\"item60\",\"type\":2,\"accountId\":17,\"playerId\":\"p9\",\"money\":60}");
        LPPayActivity pay = Host.nextOf(LPPayActivity.class);
        // Waiting for the price text to read 60 ensures the item has loaded before the pay button
        // is clicked.
        Host.await(() -> "60".contentEquals(Host.<android.widget.TextView>view(pay, "lp_pay_activity_price").getText()));
        Host.click(pay, "lp_pay_activity_pay");
        assertEquals("onpayed [2, 17, p9, 60]", engineReceived("onpayed"));
        assertTrue(pay.isFinishing());
    }
}
