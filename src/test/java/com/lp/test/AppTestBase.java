package com.lp.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.example.nativeactivity.GL2JNIActivity;
import com.lp.fgshxa.activity.init.LPInitStatusActivity;
import com.lp.fgshxa.activity.login.LPLoginActivity;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.stub.Host;
import com.lp.stub.ShadowClib;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Each test starts on a fresh device, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GL2JNIActivity game;

    @Before
    public void freshDevice() throws Exception {
        Host.setUp();
        // Storage is granted by default; tests that need a denial revoke it.
        Host.grantStorage();
        // Logs from earlier tests would otherwise satisfy logged().
        ShadowLog.clear();
    }

    /** The app's requests in flight are answered before the next test's device starts. */
    @After
    public void settle() throws Exception {
        // Loops until a 300 ms pause, with the main looper drained, brings no new server call.
        // Otherwise a late answer could change the next test's state.
        int calls;
        do {
            calls = Host.server.calls.size();
            Thread.sleep(300);
            // Runs the main-looper work the answers posted, which may start further requests.
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls != Host.server.calls.size());
    }

    /** The game starts and the SDK's init page runs to its end. */
    protected GL2JNIActivity launch() throws Exception {
        game = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
        LPInitStatusActivity init = Host.nextOf(LPInitStatusActivity.class);
        Host.await(init::isFinishing);
        // The machine number is set only after the init page finishes, so both are awaited.
        Host.await(() -> !TextUtils.isEmpty(LPAppInfo.getInstance().getMachineNumber()));
        return game;
    }

    /** The engine asks for the login; the first login page shows. */
    protected LPLoginActivity loginPage() throws Exception {
        game.login();
        return Host.nextOf(LPLoginActivity.class);
    }

    /** The game starts and the player logs in as a guest. */
    protected void launchAndLoginAsGuest() throws Exception {
        launch();
        Host.click(loginPage(), "lp_login_activity_login_sw");
        engineReceived("onloginend");
    }

    /** Waits until the engine has received a call starting with the prefix, draining the GL thread; returns it. */
    protected String engineReceived(String prefix) throws Exception {
        final String[] found = new String[1];
        Host.await(() -> {
            // Runs the work queued for the GL thread; only then does ShadowClib record the
            // engine's calls.
            game.GLThread();
            for (String call : ShadowClib.calls) {
                // When several calls match, the last one is returned.
                if (call.startsWith(prefix)) {
                    found[0] = call;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches a part of the message, not the whole.
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
