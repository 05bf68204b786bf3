/*
 * Checks that the switch-account page's enter button, for a saved Facebook account, discards a
 * token saved with an old time and sends a fresh one, but sends a token saved just now as it is.
 * Both paths must end with the page finishing.
 */
package com.lp.a.a.user;

import android.content.Intent;

import com.lp.database.AccountDao;
import com.lp.fgshxa.activity.login.LPLoginSwitchActivity;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;

/** A saved Facebook token older than the server's time-out signs in anew; a recent one is sent as it is. */
public class FacebookTokenTest extends AppTestBase {

    /**
     * Waits for a Facebook login call whose access_token starts with the account id, and which
     * contains the given token exactly when sent is true.
     */
    private static void awaitFacebookLogin(String token, boolean sent) throws Exception {
        Host.await(() -> Host.server.calls.stream().anyMatch(c -> c.startsWith("/port/fbuserLoginForMobile.do")
                && c.contains("access_token=1000000001.") && c.contains("access_token=" + token) == sent));
    }

    @Test
    public void oldTokenSignsInAnewAndARecentOneIsUsed() throws Exception {
        launch();
        // The last field takes a time in milliseconds, as the later currentTimeMillis call shows;
        // 1000000000000 lies far in the past.
        AccountDao.getInstance().replaceUser(new LPUserInfo("FB Player", "1000000001.stale", "FB", "1000000000000"));
        LPLoginSwitchActivity page = open(LPLoginSwitchActivity.class, new Intent());
        Host.click(page, "lp_login_switch_activity_enter");
        awaitFacebookLogin("1000000001.stale", false);
        Host.await(page::isFinishing);

        // A token stamped with the current time counts as recent, so the same token must reach the
        // server unchanged.
        String now = String.valueOf(System.currentTimeMillis());
        AccountDao.getInstance().replaceUser(new LPUserInfo("FB Player", "1000000001.recent", "FB", now));
        LPLoginSwitchActivity again = open(LPLoginSwitchActivity.class, new Intent());
        Host.click(again, "lp_login_switch_activity_enter");
        awaitFacebookLogin("1000000001.recent", true);
        Host.await(again::isFinishing);
    }
}
