/*
 * Hosts a native activity and serves as the Java side of a bridge: native code calls its public
 * methods to show text input, record voice, play video, change orientation and brightness, post
 * notifications and read device facts such as battery, signal strength, network type and screen
 * size. Results going back go through the clib_ methods, which queue Runnables in mEventQueue
 * instead of calling clib directly; they run only when something calls GLThread, which drains the
 * queue in order. Battery level and signal strength are pushed in by a receiver and a listener
 * registered in onCreate, and they are kept in fields that the getters return. Lifecycle,
 * activity-result, new-intent and back-key events are each forwarded to mLogin after the
 * superclass call, so mLogin has to be created in onCreate before any of them arrive.
 */
package com.example.nativeactivity;

import android.Manifest;
import android.app.Activity;
import android.app.NativeActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GL2JNIActivity extends NativeActivity implements KeyEvent.Callback {
	/**
	 * Created lazily by the first begin_recordvoice call and reused for later recordings.
	 */
	public MediaRecoderUtils          m_audio;
	/**
	 * Output path of the latest begin_recordvoice call, kept so the permission callback can start
	 * the recording once RECORD_AUDIO is granted.
	 */
	private String                 m_audiofile = "";
	/**
	 * Created on the UI thread by the first PlayVideo call and reused afterwards.
	 */
	public VideoUtils           m_video;
	static {
        System.loadLibrary("python2.7");
        System.loadLibrary("native-activity");
	}

    /**
     * May be called from any thread; the dialog is built and shown on the UI thread, and p carries
     * the activity into the Runnable as the dialog's owner.
     */
    public void showEditTextDialog(final String title, final String message, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
        final GL2JNIActivity p = this;
        Log.i("java",String.format("showEditTextDialog: %s %s %d %d %d %d",title,message,inputMode,inputFlag,returnType,maxLength));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new Cocos2dxEditBoxDialog(p, title, message, inputMode, inputFlag, returnType, maxLength)).show();
            }
        });
    }

    /**
     * Works like showEditTextDialog but shows a full-window popup over the decor view instead of a
     * dialog; every parameter is handed to showEditBox unchanged.
     */
    public void showEditTextPopup(final String title, final String message, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
        final GL2JNIActivity p = this;
        Log.i("java",String.format("showEditTextPopup: %s %s %d %d %d %d",title,message,inputMode,inputFlag,returnType,maxLength));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                View decorView = getWindow().getDecorView();
                Cocos2dxEditBoxPopup mPopup = new Cocos2dxEditBoxPopup(decorView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);
                mPopup.showEditBox(p,decorView,title,message,inputMode,inputFlag,returnType,maxLength);
            }
        });
    }

    /**
     * finish() only schedules the activity to close; System.exit then ends the whole process at
     * once, so callbacks such as onDestroy may not run.
     */
    public void ExitApp() {
        finish();
        System.exit(0);
    }

    /**
     * Runs mLogin.exit on the UI thread, so it can be called from any thread.
     */
    protected void exitGame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLogin.exit();
            }
        });
    }

    /**
     * True only when the Wi-Fi network info reports connected.
     */
    public boolean IsWifi()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if( isWiFi ) return true;
        return false;
    }

    /**
     * Returns an empty string unless a mobile data network is connected; otherwise it returns that
     * network's subtype name as NetworkInfo reports it.
     */
    public String GetNetworkType()
    {
        ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo == null || !mobNetInfo.isConnected())
            return "";
        else
            return mobNetInfo.getSubtypeName();
    }

    public String getESDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Builds the app's private data directory from ApplicationInfo.dataDir instead of using the
     * platform implementation.
     */
    @Override
    public File getDataDir()
    {
          return new File(getApplicationInfo().dataDir);
    }

    /**
     * Returns 1 when recording started and 0 when it failed or is waiting for permission. When
     * RECORD_AUDIO still has to be granted, the request is sent and onRequestPermissionsResult
     * later starts recording at the saved m_audiofile path, so a 0 here does not always mean that
     * no recording will happen.
     */
    public int begin_recordvoice(String path) {
        String name = "ext/voice/";
        if( m_audio == null ) {
            m_audio = new MediaRecoderUtils();
        }

        // Saved before the permission check because the deferred start in
        // onRequestPermissionsResult reads this field.
        m_audiofile = path;
        String per[] = {
                Manifest.permission.RECORD_AUDIO};
        if( checkPermission(per) )
        {
            return m_audio.startRecord(m_audiofile);
        }

        return 0;
    }

    /**
     * Passes endtype through: 0 cancels and deletes the file, and any other value stops and keeps
     * it; the result is MediaRecoderUtils.stopRecord's 1 or 0.
     */
    public int end_recordvoice(int endtype) {
        return m_audio.stopRecord(endtype);
    }

    /**
     * Posts to the UI thread, so both the creation of VideoUtils and each PlayVideo call on it
     * happen there; later calls reuse the same instance.
     */
    public void PlayVideo(final int id,final String file,final int w,final int h,final int scale)
    {
        final GL2JNIActivity p = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    if( m_video == null )
                    {
                        m_video = new VideoUtils(p);
                    }
                    m_video.PlayVideo(id,file,w,h,scale);
            }
        });
    }

    /**
     * Sets the same full-screen, hidden-navigation flags as hideNavigationBarAll, but only once,
     * without its API-level check or its listener.
     */
    void hideNavigationBar() {
        // 隐藏虚拟按键
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        Log.i("java", String.format("hideNavigationBar %s", uiOptions));
    }

    /**
     * Set by hideNavigationBarAll to the device SDK level.
     */
    private int currentApiVersion;

    void hideNavigationBarAll(final View decorView) {
        currentApiVersion = Build.VERSION.SDK_INT;
        // The immersive-sticky flag exists from API 19 (KITKAT); on older devices nothing is
        // changed and no listener is installed.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // When the system bars come back, hide them again.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                // Same flag set as above, so the view returns to the state it had
                                // when the method first ran.
                                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                                decorView.setSystemUiVisibility(uiOptions);
                            }
                        }
                    });
        }
    }

    /**
     * Created lazily by checkPermission.
     */
    private PermissionHelper permissionHelper = null;
    /**
     * Returns true when the app targets an API level below 23, where no runtime check is made, or
     * when every permission is already granted. Otherwise it sends a request and returns false at
     * once; the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermission(final String[] needPermissions) {
        if( permissionHelper == null )
        {
            permissionHelper = new PermissionHelper();
        }
        if ( !permissionHelper.needCheckPermissions(this) )
        {
            return true;
        }
        if ( permissionHelper.checkSelfPermissions(this,needPermissions) ) {
            return true;
        }
        else
        {
            permissionHelper.requestPermissions(this, needPermissions);
            return false;
        }
    }
    /**
     * Only the first entry of permissions and grantResults is checked, so a request for several
     * permissions is decided by the first one. A grant resumes the action that was waiting, which
     * is recording for RECORD_AUDIO and mLogin.login for READ_PHONE_STATE. A denial may show the
     * settings prompt.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case PermissionHelper.PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    if( permissions[0].equals(Manifest.permission.RECORD_AUDIO)  )
                    {
                        m_audio.startRecord(m_audiofile);
                    }
                    else
                    if( permissions[0].equals(Manifest.permission.READ_PHONE_STATE)  )
                    {
                        mLogin.login();
                    }
                } else {
                    permissionHelper.showDeniedPromptIfNeeded(this,permissions[0]);
                }
                return;
            }
            // Request codes from other sources are ignored here.
            default:
        }
    }

    /**
     * Each of these lifecycle callbacks logs the current orientation, calls the superclass first
     * and then forwards to mLogin.
     */
    @Override
    protected void onResume() {
        Log.i("java.activity.onResume", "orientation: "+this.getResources().getConfiguration().orientation);
        super.onResume();
        mLogin.onResume();
    }

    @Override
    protected void onPause() {
        Log.i("java.activity.onPause", "orientation: "+this.getResources().getConfiguration().orientation);
        super.onPause();
        mLogin.onPause();
    }

    @Override
    protected void onStart() {
        Log.i("java.activity.onStart", "orientation: "+this.getResources().getConfiguration().orientation);
        super.onStart();
        mLogin.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("java.activity.onStop", "orientation: "+this.getResources().getConfiguration().orientation);
        super.onStop();
        mLogin.onStop();
    }

    /**
     * Removes the two registrations made in onCreate, the battery receiver and the signal-strength
     * listener, before mLogin is told; unregisterReceiver throws IllegalArgumentException if the
     * receiver was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStatListener, PhoneStateListener.LISTEN_NONE);
        mLogin.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLogin.onConfigurationChanged(newConfig);
    }

    /**
     * Size last reported through setGLSize; both values stay 0 until the first call.
     */
    int     glW = 0;
    int     glH = 0;

    public void setGLSize(int w,int h){
        Log.i("java.activity", "setGLSize "+w+" "+h);
        glW = w;
        glH = h;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLogin.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mLogin.onRestart();
    }

    /**
     * Asynchronous variant that runs setScreenLandscape on the UI thread and drops its result.
     */
    public void setScreenLandscape2(final String from)
    {
        GL2JNIActivity     p = this;
        p.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setScreenLandscape(from);
            }
        });
    }

    /**
     * Returns 1 when a switch to sensor landscape was requested and 0 when the current
     * configuration is already landscape.
     */
    public int setScreenLandscape(String from){
        Log.i("java.activity", "setScreenLandscape orientation: from "+from);
        if( this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.i("java.activity", "setScreenLandscape orientation: "+this.getResources().getConfiguration().orientation+"=>"+ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
            //将屏幕设置为横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            return 1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.mLogin.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        Log.i("java", "GL2JNIActivity "+" onBackPressed");
        Log.i("java.activity.onBackPressed", "orientation: "+this.getResources().getConfiguration().orientation);
        super.onBackPressed();
        this.mLogin.onBackPressed();
    }

    /**
     * Created in onCreate; every forwarded lifecycle event, as well as login, logout,
     * submitGameInfo and pay, goes through it.
     */
    private login mLogin;
    private boolean isLogined = false;
    /**
     * Delegates to mLogin.login; onRequestPermissionsResult also calls mLogin.login when
     * READ_PHONE_STATE is granted.
     */
    public void login() {
        String per[] = {
            Manifest.permission.READ_PHONE_STATE};
        mLogin.login();
    }

    public void logout() {
        mLogin.logout();
    }

    public void submitGameInfo(String params) {
        mLogin.submitGameInfo(params);
    }

    public void pay(String payinfo){
        mLogin.pay(payinfo);
    }

    private Activity activity;
    /**
     * Posts a notification that brings the activity back when tapped. The fixed id 10 means each
     * call replaces the previous notification instead of adding another one, and request code 0
     * with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its extras.
     */
    public void notify(String title,String content,String ticker)
    {
        Log.i("java", String.format("notify %s %s %s",title,content,ticker));
        Intent mIntent = new Intent(this, GL2JNIActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(title)  //设置通知栏标题
                .setContentText(content) //设置通知栏显示内容
                .setContentIntent(mPendingIntent) //设置通知栏点击意图
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher) //设置通知小ICON
                .setWhen(System.currentTimeMillis())
                .setTicker(ticker).setDefaults(Notification.DEFAULT_ALL); //通知首次出现在通知栏，带上升动画效果的
        Notification notification = mBuilder.build();
        mNotificationManager.notify(10, notification);
    }

    /**
     * The order here matters for the rest of the class: the receiver and phone listener registered
     * here are removed in onDestroy, mScaleGestureDetector must exist before onTouchEvent runs,
     * and mLogin must be set before any forwarded callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this;
        hideNavigationBarAll(this.getWindow().getDecorView());

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver,intentFilter);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStatListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        mScaleGestureDetector=new ScaleGestureDetector(this,new ScaleGestureListener());

        Log.i("java.activity.onCreate", "orientation: "+this.getResources().getConfiguration().orientation);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        activity = this;


        mLogin = new login();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        GL2JNIActivity p = this;
        // onCreate already runs on the UI thread, so runOnUiThread executes mLogin.init
        // immediately rather than deferring it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLogin.init(p);
            }
        });
    }

    /**
     * Battery percentage; it stays 0 until the first ACTION_BATTERY_CHANGED broadcast arrives.
     */
    int m_battery;
    /**
     * Raw plugged extra from the broadcast, where 0 means running on battery.
     */
    int m_plugged;
    /**
     * Created with the activity so that onCreate and onDestroy register and unregister the same
     * instances.
     */
    BatteryReceiver batteryReceiver = new BatteryReceiver();
    PhoneStatListener phoneStatListener = new PhoneStatListener();
    class BatteryReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
            {
                int current = intent.getIntExtra("level", 0);//获得当前电量
                int total = intent.getIntExtra("scale", 100);//获得总电量
                int plugged = intent.getIntExtra("plugged",0);//获得充电状态
                // Converts the level to a percentage of scale: level 45 with scale 50 gives
                // 45*100/50 = 90, and integer division drops any fraction.
                m_battery = current*100/total;
                m_plugged = plugged;
            }
        }
    }

    /**
     * Registered in onCreate for signal-strength changes only; each update overwrites
     * m_gsmSignalStrength.
     */
    private class PhoneStatListener extends PhoneStateListener
    {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            //获得GSM信号强度值
            m_gsmSignalStrength = signalStrength.getGsmSignalStrength();
            Log.i("java", String.format("onSignalStrengthsChanged %d", m_gsmSignalStrength));
        }
    }
    /**
     * 0 until the first signal-strength callback arrives.
     */
    int m_gsmSignalStrength;

    public int getBattery(){
        return m_battery;
    }

    public int getPlugged(){
        return m_plugged;
    }

    public int getGsmSignalStrength(){
        return m_gsmSignalStrength;
    }

    /**
     * Returns the same value as getGsmSignalStrength.
     */
    public int getNetworkSignalStrength(){
        return m_gsmSignalStrength;
    }

    ScaleGestureDetector mScaleGestureDetector;

    /**
     * True between onScaleBegin and onScaleEnd.
     */
    private boolean isScaling=false;
    /**
     * Every touch goes to the scale detector and is reported as consumed; the detector's listener
     * forwards pinch data through clib_onScale.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Looks only at the interface named wlan0 and formats its hardware address as upper-case hex
     * pairs joined by colons, so bytes 0x0A 0x1B give "0A:1B". Returns an empty string when wlan0
     * has no hardware address, and the fixed fallback string when there is no wlan0 or enumeration
     * throws.
     */
    public String getMacAddr()
    {
        try
        {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null)
                {
                    return "";
                }

                StringBuilder res = new StringBuilder();
                for (byte b : macBytes)
                {
                    res.append(String.format("%02X:",b));
                }

                // Removes the trailing colon that the loop adds after the last byte; the guard
                // covers an address of zero length.
                if (res.length() > 0)
                {
                    res.deleteCharAt(res.length() - 1);
                }
                return res.toString();
            }

        } catch (Exception ex) { }
        return "02:00:00:00:00:00";
    }

    /**
     * First-in, first-out list of work handed from any thread to whoever calls GLThread; every
     * access is synchronized on the list itself.
     */
    private ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();

    /**
     * Only adds to the queue; nothing runs until GLThread is called.
     */
    public void runOnGLThread(Runnable r) {
        synchronized (this.mEventQueue) {
            mEventQueue.add(r);
        }
    }

    /**
     * Runs queued tasks oldest first on the caller's thread until the queue is empty, including
     * tasks added by the tasks it runs. The lock is held while tasks run, so other threads calling
     * runOnGLThread block until the drain finishes.
     */
    public void GLThread() {
        synchronized (this.mEventQueue) {
            while(!this.mEventQueue.isEmpty()) {
                this.mEventQueue.remove(0).run();
            }
        }
    }
    /**
     * getRealSize gives the full display size, including areas used by system bars, rather than
     * the size of the app window.
     */
    public int getScreenWidth() {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.x;
    }

    public int getScreenHeight() {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    /**
     * This wrapper and the clib_ wrappers below defer their clib call through runOnGLThread with
     * the arguments captured as finals, so the native side gets them on the thread that calls
     * GLThread, in the order they were queued. Here the emoji filtering also runs at drain time.
     */
    public void clib_onEditEnd(final String text)
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                clib.onEditEnd(RemoveEmoji(text));
            }
        });
    }

    public void clib_onVideoEvent(final int id,final int event)
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                clib.onVideoEvent(id,event);
            }
        });
    }

    public void clib_onScale(final float scale,final float x1,final float y1,final float x2,final float y2)
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                clib.onScale(scale,x1,y1,x2,y2);
            }
        });
    }


    public void clib_onloginend(final String params)
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                clib.onloginend(params);
            }
        });
    }

    public void clib_onpayed(final int type,final int AccountId,final String playerId,final int money)
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                clib.onpayed(type,AccountId,playerId,money);
            }
        });
    }

    public void clib_onrestart()
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                clib.onrestart();
            }
        });
    }

    public void clib_onexit()
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                clib.onexit();
            }
        });
    }

	/**
	 * Deletes each character in U+1F000–U+1F7FF (the two surrogate-pair ranges) or in
	 * U+2600–U+27FF, then trims surrounding whitespace; "hi " followed by U+1F600 becomes "hi".
	 * The case flags do not change which characters match.
	 */
	public static String RemoveEmoji(String content) {
        String regex = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]";
        Pattern p = Pattern.compile(regex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        String result = m.replaceAll("").trim();
        Log.i("java", String.format("RemoveEmoji %s->%s",content,result));
        return result;
    }

    /**
     * Starts an ACTION_VIEW intent for the parsed URL; startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    public void OpenUrl(String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);

        intent.setData(content_url);
        startActivity(intent);

    }
    public String GetSystemModel(){
        return Build.MODEL;
    }

    public String GetSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    public String GetDeviceBrand(){
        return Build.BRAND;
    }

    int brightnessMax = 0;
    /**
     * Returns false when the brightness-mode setting cannot be read.
     */
    public boolean IsAutoBrightness() {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }
    /**
     * Returns the raw SCREEN_BRIGHTNESS value, or 0 when reading fails.
     */
    public int getScreenBrightness() {
        ContentResolver contentResolver = this.getContentResolver();
        int defval = 0;
        try {
            defval = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            defval = 0;
        }
        return defval;
    }

    /**
     * Must run on the UI thread because it changes window attributes, and setCurWindowBrightness
     * arranges that. Auto mode is switched off first, then the value is clamped to 1–255 and
     * mapped to the window's 0–1 scale: 128 gives about 0.502, and 0 becomes 1, which gives about
     * 0.0039. Only this window's brightness changes; apart from the mode, the system setting is
     * left as it was.
     */
    public void _setCurWindowBrightness(int mBrightness){
        if( IsAutoBrightness() ){
            stopAutoBrightness();
        }
        WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
        if (mBrightness < 1) {
            mBrightness = 1;
        }
        if(mBrightness > 255){
            mBrightness = 255;
        }
        localLayoutParams.screenBrightness = (float)mBrightness*(1f/255f);
        Log.i("java",String.format("_setCurWindowBrightness %d %f",mBrightness,localLayoutParams.screenBrightness));
        this.getWindow().setAttributes(localLayoutParams);
    }
    /**
     * Posts to the UI thread; the Runnable captures the int argument.
     */
    public void setCurWindowBrightness(int mBrightness){
        final GL2JNIActivity p = this;
        p.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _setCurWindowBrightness(mBrightness);
            }
        });
    }

    /**
     * Sets the system brightness mode to manual; without permission to write system settings, the
     * SecurityException is only printed and the mode stays as it was.
     */
    public void stopAutoBrightness() {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * lastSpanX and lastSpanY are recorded in onScaleBegin and not updated in onScale, so each
     * callback reports the span change since the gesture started, next to getScaleFactor, which is
     * relative to the previous event.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float lastSpanX;
        private float lastSpanY;
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isScaling=true;
            lastSpanX = detector.getCurrentSpanX();
            lastSpanY = detector.getCurrentSpanY();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float currentSpanX = detector.getCurrentSpanX();
            float currentSpanY = detector.getCurrentSpanY();
            Log.i("java",String.format("onScaled %f %f %f %f %f",detector.getScaleFactor(),lastSpanX,lastSpanY,currentSpanX,currentSpanY));

            // The spans go into the x1,y1,x2,y2 slots of clib_onScale: the start spans first, the
            // current spans second.
            GL2JNIActivity.this.clib_onScale(detector.getScaleFactor(), lastSpanX, lastSpanY, currentSpanX, currentSpanY);
            return true;
        }
    }
}
