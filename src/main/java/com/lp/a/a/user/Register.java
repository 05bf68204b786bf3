/*
 * Creates an account from a name, password, confirmation and email, then logs straight into it.
 * register encrypts the three credential fields and keeps an LPUserInfo of type "PT", holding the
 * plain name and password, together with the loading flag in the data map. The type-994 reply is
 * reported to listeners and handed to SessionLogin along with that user info.
 */
package com.lp.a.a.user;

import android.content.Context;
import android.text.TextUtils;

import com.lp.app.request.BaseRequester;
import com.lp.fgshxa.bean.LPAppInfo;
import com.lp.fgshxa.bean.LPStatusControllerInfo;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.network.ApiUrls;
import com.lp.network.HttpBody;
import com.lp.tool.AesHexUtil;
import com.lp.tool.AppUtils;
import com.lp.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Register extends BaseRequester {

    private boolean loading;

    public Register(Context context) {
        super(context);

    }

    private void logAction(){
        System.out.println("com.lp.fgshxa.action.login");
    }

    @Override
    public void handleResult(int what, String code, String body, Map<String, Object> extra) {

        if (what == 994) {

            final Map<String, Object> params = createParams();

            final String msg = JsonUtil.getString(body, "msg");
            final String sessionID = JsonUtil.getString(body, "sessionID");
            final String tag = JsonUtil.getString(body, "type");

            // Read back from the data map filled in register; the boolean cast needs isShowLoading
            // to be present there.
            final LPUserInfo lpUserInfo = (LPUserInfo) extra.get("lpUserInfo");
            boolean isShowLoading = (boolean) extra.get("isShowLoading");
            params.put("sessionID", sessionID);
            params.put("type", tag);
            params.put("msg", msg);
            params.put("isShowLoading", isShowLoading);
            params.put("lpUserInfo", lpUserInfo);
            // Reporting happens first; SessionLogin then sends its own request with the returned
            // sessionID and type.
            notifyResult(params, what, true);
            SessionLogin sessionLogin=new SessionLogin(context);
            sessionLogin.loginWithSession(sessionID,lpUserInfo,isShowLoading,tag);

        }
    }

    public void register(String userName, String password, String repassword, String email, boolean mIsShowLoading) {
        logAction();
        Map<String, String> params = new HashMap<>();
        params.put("username", AesHexUtil.encrypt(userName));
        params.put("password", AesHexUtil.encrypt(password));
        params.put("repassword", AesHexUtil.encrypt(repassword));
        // The email is sent without encryption, unlike the three credential fields.
        params.put("email", email);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        // Marks whether an encryption key is configured: "yes" for a non-empty key and "n"
        // otherwise. The fields above are encrypted either way.
        String ncryptionKey = LPStatusControllerInfo.getNcryptionKey();
        if (!TextUtils.isEmpty(ncryptionKey)) {
            params.put("encryption", "yes");
        } else {
            params.put("encryption", "n");
        }

        //为回调 同 SessionLogin 传入一个lpUserInfo
        HashMap<String, Object> userInfoParams = new HashMap<>();
        userInfoParams.put("lpUserInfo", new LPUserInfo(userName, password, "PT", AppUtils.currentTimestamp()));
        userInfoParams.put("isShowLoading", mIsShowLoading);

        HttpBody body = new HttpBody.Builder()
                .setUrl(ApiUrls.registerUrl)
                .setBodyMap(params)
                .setDataMap(userInfoParams)
                .setRetryEnabled(mIsShowLoading)
                .setRequestType(994)
                .build();
        // Retry follows the loading flag, as in the other login requests.
        super.request(body, new String[]{"1100"});
    }


}
