/*
 * Receives each HttpClient reply for one BaseRequester call and chooses between a retry, a success
 * result and an error. On failure it hides the loading dialog and resends once through doRequest;
 * on the second failure it shows a toast and calls sendFailure. On success it parses the JSON
 * body, resets the retry count and checks its code field against the expected codes.
 */
package com.lp.app.request;

import com.lp.network.HttpBody;
import com.lp.network.HttpClient;
import com.lp.tool.LogUtil;
import com.lp.tool.ToastUtils;

import org.json.JSONObject;

class ResponseHandler implements HttpClient.RequestListener {
    final BaseRequester owner;
    final HttpBody request;
    final String[] keys;

    ResponseHandler(BaseRequester requester, HttpBody request, String[] keys) {
        this.owner = requester;
        this.request = request;
        this.keys = keys;
    }

    @Override
    public void onFailure(int requestType, String msg) {
        if (this.request.isRetryEnabled()) {
            this.owner.hideLoading();
        }
        // A count of 2 means this failure came from the retry; see BaseRequester.checkRepeat.
        if (this.owner.getRequestCount(this.request.getRequestType()) == 2) {
            ToastUtils.showToast(this.owner.context, msg, false);
            this.owner.sendFailure(requestType, msg);
            LogUtil.logErrorWithTag(" 响应结果:" + msg);
            return;
        }
        this.owner.doRequest(this.request, this.keys);
    }

    @Override
    public void onSuccess(int requestType, String result, String... codes) {
        if (this.request.isRetryEnabled()) {
            this.owner.hideLoading();
        }
        try {
            LogUtil.logVerbose("requestCode: " + requestType + "  " + result);
            // Every ResponseHandler locks the same class object, so replies for all requesters are
            // handled one at a time and handleResult calls do not overlap.
            synchronized (BaseRequester.class) {
                JSONObject jo = new JSONObject(result);
                owner.resetCount(requestType);
                String jsCode = jo.getString("code");
                boolean isOk = false;
                int len = codes.length;
                for (int i = 0; i < len; i++) {
                    if (codes[i].equals(jsCode)) {
                        isOk = true;
                        break;
                    }
                }
                if (isOk) {
                    owner.handleResult(requestType, jsCode, result, this.request.getDataMap());
                    return;
                }
                LogUtil.logVerbose("onError: " + requestType + "  " + result);
                owner.sendError(requestType, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, a missing code field or an exception thrown inside handleResult all
            // end here and are reported through sendError with the raw body.
            owner.sendError(requestType, result);
        }
    }
}
