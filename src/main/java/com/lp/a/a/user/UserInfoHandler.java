/*
 * Returns the last stored user from the AccountDao singleton. The class sends no requests, and
 * handleResult ignores every reply.
 */
package com.lp.a.a.user;

import android.content.Context;

import com.lp.database.AccountDao;
import com.lp.app.request.BaseRequester;
import com.lp.fgshxa.bean.LPUserInfo;

import java.util.Map;

public class UserInfoHandler extends BaseRequester {

    public UserInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void handleResult(int requestType, String code, String body, Map<String, Object> params) {

    }

    public LPUserInfo getUserInfo() {
        AccountDao accountDao = AccountDao.getInstance();
        LPUserInfo lpUserInfo = accountDao.getLastUser();
        return lpUserInfo;
    }
}
