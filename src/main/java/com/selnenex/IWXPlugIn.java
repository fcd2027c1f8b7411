package com.selnenex;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The WeChat plug-in as its processes reach it.
 */
public interface IWXPlugIn {
    IWXAPI getAPI();

    IWXAPI initAPI();

    Boolean isInit();
}
