// The start (README: mvn -Pstart test): launches the app on its host stand-in, Robolectric, against the server
// stand-in. It plays the user (grants storage access when asked) and the engine (its first call: login), and
// prints each screen reached and each call the engine stand-in received.
package com.lp.stub;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.example.nativeactivity.GL2JNIActivity;
import com.lp.fgshxa.activity.init.LPInitStatusActivity;
import com.lp.fgshxa.activity.login.LPLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void show(Activity activity) {
        System.out.println(">> screen " + Host.screen(activity));
    }

    @Test
    public void start() throws Exception {
        Host.setUp();
        System.out.println(">> server stand-in at " + Host.server.base() + ", config " + Host.server.configUrl());
        GL2JNIActivity game = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
        show(game);

        LPInitStatusActivity init = Host.nextOf(LPInitStatusActivity.class);
        show(init);
        if (Host.dialog() != null) {
            // the user agrees to the storage tip, then grants the permission
            Host.press(DialogInterface.BUTTON_POSITIVE);
            Host.grantStorage();
            String[] storage = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            init.onRequestPermissionsResult(998, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        Host.await(init::isFinishing);
        System.out.println(">> init finished: " + init.getClass().getSimpleName() + " closed");

        game.login();
        LPLoginActivity loginPage = Host.nextOf(LPLoginActivity.class);
        show(loginPage);

        game.GLThread();
        System.out.println(">> engine calls: " + ShadowClib.calls);
        System.out.println(">> server calls:");
        for (String call : Host.server.calls) {
            System.out.println(">>   " + call);
        }
    }
}
