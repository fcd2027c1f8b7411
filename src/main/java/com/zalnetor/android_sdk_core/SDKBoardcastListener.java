package com.zalnetor.android_sdk_core;

/**
 * 平台回调给游戏的监听，由游戏传入
 */
public interface SDKBoardcastListener {
    /**
     * @param code 回调码
     * @param msg 回调内容
     */
    void receiveProcess(int code, String msg);
}
