/*
 * Callback the game implements to learn that a payment (exchange) succeeded.
 */
package com.lp.fgshxa.listener;

/** 游戏实现：支付（兑换）成功 */
public interface ILPExchangeListener {
    void onExchangeSuccess();
}
