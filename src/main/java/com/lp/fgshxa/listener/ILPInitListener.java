/*
 * Callback the game implements to learn that SDK initialisation has finished.
 */
package com.lp.fgshxa.listener;

/** 游戏实现：SDK 初始化结束 */
public interface ILPInitListener {
    void onInitFinish();
}
