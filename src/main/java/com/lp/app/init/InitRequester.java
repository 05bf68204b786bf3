/*
 * Drives SDK start-up against the backend in three parts: a check of the host app, a switch
 * request that fills LPStatusControllerInfo, and a download of the XML host configuration.
 * requestInit sends request type 999, whose reply comes back through the BaseRequester flow as
 * handleResult on an expected code, or as sendError or sendFailure otherwise. For type 999 each of
 * these publishes one LPData to observers with isInitSuccess set. downloadConfig reports
 * separately, through the given listener, after ConfigParser has updated BaseUrls.
 */
package com.lp.app.init;

import android.content.Context;
import android.widget.Toast;

import com.lp.LPAAAApplication;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.app.request.BaseRequester;
import com.lp.network.ApiUrls;
import com.lp.network.BaseUrls;
import com.lp.network.HttpBody;
import com.lp.network.HttpClient;
import com.lp.tool.JsonUtil;
import com.lp.tool.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class InitRequester extends BaseRequester {
    /**
     * Captured from BaseUrls.updateConfigUrl at construction, so a later change to BaseUrls does
     * not affect this instance unless configUrl is reassigned.
     */
    public String configUrl;
    /**
     * Read by ConfigParser for analytics events and used here to find the files directory.
     */
    Context initContext;

    public InitRequester(Context context) {
        super(context);
        this.configUrl = BaseUrls.updateConfigUrl;
        this.initContext = context;
    }

    private void checkTargetSdk(Context context) {
        logInitAction();

        // Only shows a warning; initialization continues either way.
        if (context.getApplicationInfo().targetSdkVersion < 28) {
            Toast.makeText(context, "请将targetSdkVersion改为28", Toast.LENGTH_SHORT).show();
        }
    }

    private void logInitAction() {
        System.out.println("com.lp.fgshxa.action.init");
    }

    @Override
    public void sendFailure(int request, String result) {
        // Only the init request type 999 is reported; failures of other types publish nothing,
        // unlike the base version that sends the message.
        if (request == 999) {
            Map<String, Object> data = createParams();
            data.put("isInitSuccess", false);
            notifyResult(data, request, false);
        }
    }

    public void initAppInfo() {
        LogUtil.logVerbose(" 初始化app参数");
        LPAppInfo.getInstance().init();
    }

    @Override
    protected void sendError(int request, String msg) {
        logInitAction();
        // As in sendFailure, the server message is dropped and observers see only isInitSuccess
        // false.
        if (request == 999) {
            Map<String, Object> data = createParams();
            data.put("isInitSuccess", false);
            notifyResult(data, request, false);
        }
    }

    private void checkApplication(Context context) {
        // Warns only; no exception stops the caller.
        if (LPAAAApplication.getInstance() == null || LPAAAApplication.getInstance().getApplication() == null) {
            LogUtil.logErrorWithTag(" application is null");
            Toast.makeText(context, "请在manifest.xml中注册application", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleResult(int requestType, String code, String result, Map<String, Object> map) {
        logInitAction();
        if (requestType == 999) {
            LogUtil.logVerbose(" " + result);
            JsonUtil.getString(result, "msg");
            String excTime = JsonUtil.getString(result, "excTime");
            String nowTime = JsonUtil.getString(result, "nowTime");
            String sec = JsonUtil.getString(result, "sec");
            //参数 1：开启   其他：关闭
            String openFBButton = JsonUtil.getString(result, "openFBButton");

            LPStatusControllerInfo.setIsFBEnable("1".equals(openFBButton));
            // The token timeout is nowTime minus excTime after trimming; for example, "5000" and "
            // 3200" give 1800. An unparsable value throws NumberFormatException, which
            // ResponseHandler catches and turns into sendError, so observers get isInitSuccess
            // false even though the FB flag was already stored.
            LPStatusControllerInfo.setFbTokenOutTime(Long.parseLong(nowTime.trim()) - Long.parseLong(excTime.trim()));
            LPStatusControllerInfo.setIsGoogleLoginEnable(false);
            LPStatusControllerInfo.setNcryptionKey(sec);
            Map<String, Object> data = createParams();
            data.put("isInitSuccess", true);
            notifyResult(data, requestType, true);
        }
    }

    public void requestInit(boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("versionNumber", LPAppInfo.getInstance().getAppVersion());
        map.put("tag", "gplus");
        map.put("scheme", "https");
        map.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        // showLoading becomes the body's retry-enabled flag, which BaseRequester.request and
        // ResponseHandler read to decide whether to show and hide the loading dialog; both "0" and
        // "1" count as success codes.
        HttpBody body = new HttpBody.Builder().setUrl(ApiUrls.popoSwitchUrl).setRequestType(999).setBodyMap(map).setRetryEnabled(showLoading).build();
        request(body, "0", "1");
    }

    public void downloadConfig(HttpClient.DownloadListener downloadListener, boolean showLoading) {
        // The listener chain runs LoadingDownloadListener, then ConfigParser, then the caller's
        // downloadListener; the file is saved under the app's internal files directory.
        download(this.configUrl, this.initContext.getFilesDir().getAbsolutePath(), new ConfigParser(this, downloadListener), showLoading);
    }


    /**
     * Only checks and warns; it sends nothing, so requestInit and downloadConfig still have to be
     * called.
     */
    public void init(Context context) {
        logInitAction();
        checkApplication(context);
        checkTargetSdk(context);
    }
}
