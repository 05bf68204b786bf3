/*
 * Lazily created singleton that stores at most one init, one login and one exchange callback from
 * the game, and forwards each SDK completion to the matching callback. Setting a listener replaces
 * the previous one. A handler call made while no listener is set is dropped, not queued for later.
 */
package com.lp.fgshxa.listener;

import com.lp.fgshxa.app.LPLoginResultInfo;

/**
 * 保存游戏传入的回调，并在 SDK 的流程结束时通知游戏
 */
public class LPSDKListenerManager {

    private static LPSDKListenerManager instance;
    private ILPInitListener initListener;
    private ILPLoginListener loginListener;
    private ILPExchangeListener exchangeListener;

    public static LPSDKListenerManager getInstance() {
        if (instance == null) {
            instance = new LPSDKListenerManager();
        }
        return instance;
    }

    public void setLPInitListener(ILPInitListener initListener) {
        this.initListener = initListener;
    }

    public void setLPLoginListener(ILPLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLPExchangeListener(ILPExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public void handlerInitFinish() {
        if (initListener != null) {
            initListener.onInitFinish();
        }
    }

    public void handlerLoginResultSuccess(LPLoginResultInfo loginResultInfo) {
        if (loginListener != null) {
            // The login result is passed through unchanged, including when it is null.
            loginListener.onLoginSuccess(loginResultInfo);
        }
    }

    public void handlerLPExchangeSuccess() {
        if (exchangeListener != null) {
            exchangeListener.onExchangeSuccess();
        }
    }
}
