package com.lp.fgshxa.googleHelper;

/**
 * Google 支付的处理类
 */
public interface GooglePayCallback {
}
