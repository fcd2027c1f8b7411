/*
 * Compile-time switches and ad app ids. IsTestKey chooses the test or production app id and
 * staging mode, and IsDebug sets SDK debug mode.
 */
package com.zalnetor.sdk_mi;

public class MyConfig {
    /**
     * 是否使用测试 key
     */
    public static final boolean IsTestKey = false;

    /**
     * 是否输出调试信息
     */
    public static final boolean IsDebug = false;

    // 测试key
    public static final String TestAdAppId = "YOUR_TEST_AD_APP_ID"; // 测试广告应用id
    public static final String TestAdRewardId = "YOUR_TEST_AD_REWARD_ID"; // 测试广告id（激励视频）
    // 正式key
    public static final String AdAppId = "YOUR_AD_APP_ID"; // 广告应用id
}
