/*
 * Drives PermissionManager.requestPermissions and onRequestPermissionsResult by hand on
 * Robolectric activities, recording each callback as code:result:denied. The base setup grants
 * storage, so a storage request answers at once. The denial tests first revoke storage, then feed
 * a denied result, and the rationale flag decides between the retry dialog and the settings tips.
 * The last test goes through LPCSWebViewActivity's own result handler to check that a pending web
 * file chooser gets an answer.
 */
package com.lp.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.lp.fgshxa.activity.webview.LPCSWebViewActivity;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Granted, denied (a retry dialog for storage) and never-ask-again (the settings tips). */
public class PermissionManagerTest extends AppTestBase {
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * There is one denied result for each entry in STORAGE, matched by index.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    private final List<String> results = new ArrayList<>();

    private Activity request(String... permissions) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 7 is the request code echoed back in every recorded result; the other arguments are
        // passed as given.
        PermissionManager.requestPermissions(activity, (code, result, denied) -> results.add(code + ":" + result + ":" + denied), 7, permissions, true);
        return activity;
    }

    private static String dialogMessage() {
        return shadowOf(Host.dialog()).getMessage().toString();
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        request(STORAGE);
        // Result 0 with a null denied list: the callback ran inside requestPermissions, because
        // the base setup grants storage.
        assertEquals("[7:0:null]", results.toString());
    }

    @Test
    public void deniedStorageAsksAgainAndOtherDenialsAreReported() {
        // Storage is revoked before the request, so the request waits for
        // onRequestPermissionsResult instead of answering at once.
        shadowOf(Host.app()).denyPermissions(STORAGE);
        Activity activity = request(STORAGE);
        for (String permission : STORAGE) {
            // Setting the rationale flag between the request and the result is what chooses the
            // retry dialog. Without it, the settings tips from the last test appear instead.
            shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        PermissionManager.onRequestPermissionsResult(activity, 7, STORAGE, DENIED);
        assertEquals("Without storage access the game cannot start. Try again?", dialogMessage());
        // Pressing retry requests storage again from the same activity.
        Host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        PermissionManager.onRequestPermissionsResult(activity, 7, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission other than storage gets no dialog and reports result 1 with the
        // denied names. It is the only entry, so the storage denial above produced no callback.
        assertEquals("[7:1:[android.permission.CAMERA]]", results.toString());
    }

    @Test
    public void webPageFileInputIsAnsweredWhenTheCameraIsRefused() {
        Intent intent = new Intent(Host.app(), LPCSWebViewActivity.class).putExtra("url", Host.server.base() + "/cs.html");
        LPCSWebViewActivity page = Robolectric.buildActivity(LPCSWebViewActivity.class, intent).setup().get();
        WebView web = Host.view(page, "lp_webview");
        // The chooser callback records whatever uris it is given, so results stays empty until the
        // page answers it.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> results.add("files:" + uris), null);
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        // With the camera refused and its rationale flag set, the page answers the pending chooser
        // with null.
        page.onRequestPermissionsResult(989, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[files:null]", results.toString());
    }

    @Test
    public void storageDeniedForGoodShowsTheSettingsTips() {
        shadowOf(Host.app()).denyPermissions(STORAGE);
        Activity activity = request(STORAGE);
        // No rationale flag is set here. The tips dialog offers Settings, and the callback is held
        // back, which leaves results empty.
        PermissionManager.onRequestPermissionsResult(activity, 7, STORAGE, DENIED);
        assertEquals("The game needs storage access to save your account.", dialogMessage());
        assertEquals("Settings", Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, results.size());
    }
}
