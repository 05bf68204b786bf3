/*
 * Robolectric tests of the host activity that the native engine calls into, covering the text
 * entry dialog and popup, voice recording behind the microphone permission, video playback,
 * two-finger pinch, notifications, the exit prompt, the crash handler and device queries. Each
 * test calls launch() first. It then drives the activity through its engine-facing methods and
 * checks the results through Robolectric shadows and through the engine calls that the base class
 * records.
 */
package com.example.nativeactivity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the engine asks of its host activity: edit boxes, voice, video, pinch, notifications, device queries. */
public class EngineHostTest extends AppTestBase {

    /**
     * The edit dialog keeps the starting text, uses plain text input without suggestions, cuts
     * long input and strips emoji from what the engine receives.
     */
    @Test
    public void editDialogHandsTheTypedTextWithoutEmojiToTheEngine() throws Exception {
        launch();
        game.showEditTextDialog("Name", "old", 6, 1, 1, 8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the EditText as its first child.
        EditText edit = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("old", edit.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, edit.getInputType());
        // Only eight UTF-16 units survive: "Bob" is 3, the emoji's surrogate pair is 2, and " th"
        // is 3.
        edit.setText("Bob\uD83D\uDE00 the great");
        assertEquals("Bob\uD83D\uDE00 th", edit.getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The emoji stays in the box but is removed from the text sent to the engine, which leaves
        // "Bob th"; pressing done also closes the dialog.
        assertEquals("onEditEnd Bob th", engineReceived("onEditEnd"));
        assertTrue(!dialog.isShowing());
    }

    /**
     * The edit popup's content is a LinearLayout whose second child is the EditText, which
     * combines password and multi-line input and offers a send action.
     */
    @Test
    public void editPopupHandsTheTypedTextToTheEngine() throws Exception {
        launch();
        game.showEditTextPopup("Chat", "", 0, 0, 2, 0);
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        EditText edit = (EditText) ((LinearLayout) popup.getContentView()).getChildAt(1);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_MULTI_LINE, edit.getInputType());
        // IME_MASK_ACTION isolates the action from the other imeOptions flags.
        assertEquals(EditorInfo.IME_ACTION_SEND, edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // The U+2600 symbol is stripped like the emoji, so the engine receives plain "hello", and
        // sending closes the popup.
        edit.setText("\u2600hello");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("onEditEnd hello", engineReceived("onEditEnd"));
        assertTrue(!popup.isShowing());
    }

    /**
     * Recording waits for the microphone permission the first time, and starts at once when the
     * permission is already held.
     */
    @Test
    public void voiceRecordingAsksForTheMicrophoneThenRecordsAndStops() throws Exception {
        launch();
        String path = Host.app().getFilesDir() + "/voice.amr";
        // With no permission yet, begin returns 0 and asks for RECORD_AUDIO.
        assertEquals(0, game.begin_recordvoice(path));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant comes back through onRequestPermissionsResult with PermissionHelper's request
        // code; the end_recordvoice(1) that follows returns 1, and a second end in a row returns
        // 0.
        game.onRequestPermissionsResult(PermissionHelper.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, game.end_recordvoice(1));
        assertEquals(0, game.end_recordvoice(1));

        // With the permission held, begin returns 1 straight away; ending with 0 returns 0.
        assertEquals(1, game.begin_recordvoice(path));
        assertEquals(0, game.end_recordvoice(0));
    }

    /**
     * PlayVideo with id 3 adds a VideoView sized 320 wide for the given path. When playback ends,
     * the engine gets onVideoEvent with that id and VIDEO_COMPLETED, and the view is removed.
     */
    @Test
    public void videoPlaysOverTheGameAndReportsItsEnd() throws Exception {
        launch();
        game.PlayVideo(3, "/sdcard/intro.mp4", 320, 240, 1);
        VideoView video = find(game.getWindow().getDecorView());
        assertEquals(320, video.getLayoutParams().width);
        assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
        // Robolectric plays no media, so the test fires the stored completion listener itself and
        // passes null as the player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("onVideoEvent [3, " + VideoUtils.VIDEO_COMPLETED + "]", engineReceived("onVideoEvent"));
        assertNull(find(game.getWindow().getDecorView()));
    }

    /**
     * Depth-first search of the view tree for the first VideoView; it returns null when there is
     * none, which the final assertion of the video test relies on.
     */
    private static VideoView find(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Two fingers that spread apart over five moves must produce an onScale call whose first
     * number is above 1.
     */
    @Test
    public void twoFingerPinchReachesTheEngine() throws Exception {
        launch();
        long t = SystemClock.uptimeMillis();
        game.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 1, 100));
        // The pointer index 1, shifted into the action's index bits, marks the second finger going
        // down.
        game.onTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        // The spread grows 180, 260, 340, 420, 500 at 20 ms steps, so the finger distance goes
        // from 200 px to 1000 px.
        for (int step = 1; step <= 5; step++) {
            game.onTouchEvent(touch(t + step * 20, MotionEvent.ACTION_MOVE, 2, 100 + step * 80));
        }
        String call = engineReceived("onScale");
        // The number between '[' and the first ',' of the recorded call is parsed as the scale and
        // must exceed 1.
        assertTrue(call, Float.parseFloat(call.substring(call.indexOf('[') + 1, call.indexOf(','))) > 1f);
    }

    /**
     * Builds a MotionEvent whose fingers sit on y 400: pointer 0 at 400 minus spread, each other
     * at 400 plus spread, so spread 100 gives x 300 and 500.
     */
    private static MotionEvent touch(long time, int action, int pointers, int spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 400 + (i == 0 ? -spread : spread);
            coords[i].y = 400;
        }
        // The trailing arguments are meta state, button state, x and y precision 1, device id,
        // edge flags, source and flags; the down time equals the event time.
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * notify posts notification id 10, whose title is the first argument.
     */
    @Test
    public void notifyPostsANotification() throws Exception {
        launch();
        game.notify("Energy full", "Come back!", "ticker");
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Energy full", shadowOf(manager).getNotification(10).extras.getString("android.title"));
    }

    /**
     * exitGame opens a confirmation dialog with this exact message.
     */
    @Test
    public void exitAsksThePlayerToConfirm() throws Exception {
        launch();
        game.exitGame();
        assertEquals("Quit the game?", shadowOf(Host.dialog()).getMessage().toString());
    }

    /**
     * A handler installed before launch must still receive the crash after the activity installs
     * its own, and the crash is logged under java.crash.
     */
    @Test
    public void crashIsLoggedAndHandedOnToTheHandlerItReplaced() throws Exception {
        final Throwable[] handedOn = new Throwable[1];
        // Set before launch, so the activity's handler has this one to pass the crash on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        try {
            launch();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, handedOn[0]);
            assertTrue(logged("java.crash", "uncaught exception in"));
        } finally {
            // Cleared in finally so that a failed assertion does not leave this handler in place
            // for later tests.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /**
     * Battery, plug state, GSM signal, network type, screen size, model, brightness and MAC
     * address all come from the device or the window.
     */
    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        launch();
        // A level of 30 on a scale of 60 gives 30 × 100 / 60 = 50 percent.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60)
                .putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB));
        // Idling the main looper delivers the broadcast to the activity before it is queried.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(50, game.getBattery());
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, game.getPlugged());

        TelephonyManager telephony = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
        // The GSM part uses -73 dBm; the game must report the same value that SignalStrength
        // derives, which is positive here.
        SignalStrength strength = new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-73, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
        shadowOf(telephony).setSignalStrength(strength);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(strength.getGsmSignalStrength(), game.getGsmSignalStrength());
        assertTrue(game.getGsmSignalStrength() > 0);

        assertTrue(game.IsWifi());
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info, GetNetworkType returns an empty string.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("", game.GetNetworkType());
        assertTrue(game.getScreenWidth() > 0 && game.getScreenHeight() > 0);
        assertEquals(android.os.Build.MODEL, game.GetSystemModel());
        // A requested 300 ends up as the window's maximum brightness of 1.0.
        game.setCurWindowBrightness(300);
        assertEquals(1f, game.getWindow().getAttributes().screenBrightness, 0.001f);
        // Six uppercase hex pairs separated by colons.
        assertTrue(game.getMacAddr().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    }
}
