/*
 * Callback the game implements to receive the login result after login succeeds.
 */
package com.lp.fgshxa.listener;

import com.lp.fgshxa.app.LPLoginResultInfo;

/** 游戏实现：登录成功，收到 passport 等登录结果 */
public interface ILPLoginListener {
    void onLoginSuccess(LPLoginResultInfo loginResultInfo);
}
