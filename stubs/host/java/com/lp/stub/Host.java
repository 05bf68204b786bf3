// Host stand-in: plays Android's part for runs and tests under Robolectric. It starts the server stand-in once and
// points the SDK at it, lets the Play Store stand-in be bound, starts each activity the app asks for, waits for
// the app's network answers on the main looper, and reads what a screen shows.
package com.lp.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lp.database.AccountDao;
import com.lp.fgshxa.app.LPSDK;
import com.lp.network.BaseUrls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class Host {
    public static LPServer server;
    public static PlayStore store;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** A fresh device for each run or test: the server stand-in (once), the Play Store stand-in, no engine calls yet. */
    public static void setUp() throws Exception {
        if (server == null) {
            server = new LPServer(0);
            pointSdkAtServer();
        }
        server.channelsOpen = true;
        server.movedTo = null;
        store = PlayStore.install(app());
        // the device is on Wi-Fi
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // an installed app is signed
        Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        ShadowClib.calls.clear();
        controllers.clear();
        LPSDK.sLP_GETORDER_STATU = 0;
        // a new process starts without the SDK's singletons of the last one
        Field dao = AccountDao.class.getDeclaredField("instance");
        dao.setAccessible(true);
        dao.set(null, null);
    }

    /** The setting: the config URL is the stand-in's; until its download applies the bases, they are the stand-in too. */
    public static void pointSdkAtServer() {
        BaseUrls.updateConfigUrl = server.configUrl();
        BaseUrls.loginBaseUrl = BaseUrls.portBaseUrl = BaseUrls.distBaseUrl = server.base();
        BaseUrls.payBaseUrl = BaseUrls.rechargeBaseUrl = BaseUrls.gameBaseUrl = server.base();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        Shadows.shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Runs the main looper until the condition holds (the app's answers arrive from OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Starts the next activity the app asked for, waiting for the app to ask; returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        final Intent[] intent = new Intent[1];
        await(() -> (intent[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent[0].getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent[0]).setup();
        controllers.put(controller.get(), controller);
        return (T) controller.get();
    }

    /** Android destroys an activity that has finished. */
    public static void destroy(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Starts activities the app asks for until one of the given type shows. */
    public static <T extends Activity> T nextOf(Class<T> type) throws Exception {
        Activity activity;
        do {
            activity = next();
        } while (!type.isInstance(activity));
        return type.cast(activity);
    }

    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Presses a button of the dialog on screen. */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, String viewName) {
        activity.findViewById(activity.getResources().getIdentifier(viewName, "id", activity.getPackageName())).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends View> T view(Activity activity, String viewName) {
        return activity.findViewById(activity.getResources().getIdentifier(viewName, "id", activity.getPackageName()));
    }

    /** The activity and the texts it shows, with the dialog on top of it. */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName()).append(":");
        texts(activity.getWindow().getDecorView(), texts);
        AlertDialog dialog = dialog();
        if (dialog != null) {
            texts.append(" | dialog:");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
