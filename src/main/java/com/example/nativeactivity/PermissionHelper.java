/*
 * Wraps the support-library runtime-permission calls: it decides whether checks apply, tests
 * permissions, sends a request with code 1 and, after a denial, shows a toast when
 * shouldShowRequestPermissionRationale returns false.
 */
package com.example.nativeactivity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionHelper {

    //请求状态码
    public static final int PERMISSION_REQUEST_CODE = 1;

    //检查权限
    public boolean needCheckPermissions() {
        // Decides by the device's API level and returns true from API 23 up.
        boolean RunningOnM =Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        System.out.println("Build.VERSION.SDK_INT < 23 = "+RunningOnM);
        return !RunningOnM;
    }

    public boolean needCheckPermissions(Context context) {
        // Decides by the app's targetSdkVersion instead; the activity uses this overload.
        boolean RunningOnM =context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
        System.out.println("context.getApplicationInfo().targetSdkVersion < 23 = "+RunningOnM);
        return !RunningOnM;
    }


    public boolean checkSelfPermissions(Context context, String... permissions) {
        // A null or empty list counts as granted; otherwise the first missing permission makes the
        // result false.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            boolean granted=ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
            System.out.println("ContextCompat.checkSelfPermission "+permission+" -> "+granted);
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity, String... permissions) {
        // The results come back in the activity's onRequestPermissionsResult under
        // PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);//这里是官方的库函数android.support.v4.app.ActivityCompat.requestPermissions
    }

    public boolean showDeniedPromptIfNeeded(Activity activity, String permission) {
        // 不需要再显示权限说明时，提示用户到设置里手动授权，并返回true
        boolean Denied=!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        // Shows a short toast with a fixed message and returns true; otherwise it returns false
        // and shows nothing.
        if (Denied) {
            Toast.makeText(activity.getApplicationContext(),"\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u6253\u5f00\u8bbe\u7f6e->\u5e94\u7528\u6743\u9650\u7ba1\u7406->\u76d6\u4e16\u8c6a\u4fa0\uff0c\u6388\u6743\u5e94\u7528\u6743\u9650",Toast.LENGTH_SHORT).show();
        }
        return Denied;
    }
}
