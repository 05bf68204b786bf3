/*
 * Sends a password-reset request for a user name and email, and shows the server's message in a
 * toast when the reply arrives. requestPasswordReset checks the input, builds the form from the
 * inputs plus app-wide values from LPAppInfo, and submits it through BaseRequester as request type
 * 993, the only type that handleResult reacts to.
 */
package com.lp.a.a.user;

import android.content.Context;

import com.lp.app.request.BaseRequester;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.InputValidator;
import com.lp.tool.JsonUtil;
import com.lp.tool.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgotPassword extends BaseRequester{

    private boolean showLoading;



    public  ForgotPassword(Context context) {

        super(context);
    }

    @Override
    public void handleResult(int what, String code, String body, Map<String, Object> extra) {

            if (what == 993) {
                String msg=JsonUtil.getString(body,"msg");
                ToastUtils.showToast(context,msg,false);
            }
    }


    public void requestPasswordReset(String userName, String email,boolean showLoading){

        // Saved in a field and also used as the request's retry setting.
        this.showLoading=showLoading;

        //判断用户输入是否合法
        if (!InputValidator.validateAccountAndEmail(context,userName,email)) {
            // An invalid name or email ends the call here, and no request is sent.
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username",userName);
        params.put("email",email);
        params.put("isIPGame","y");

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.passwordStep1Url)
                .setBodyMap(params)
                .setRetryEnabled(showLoading)
                .setRequestType(993)
                .build();
        super.request(body, new String[]{"1020"});
    }
}
