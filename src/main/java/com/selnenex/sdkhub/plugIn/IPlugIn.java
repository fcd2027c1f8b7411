package com.selnenex.sdkhub.plugIn;

import com.selnenex.sdkhub.config.JsonConfigPlugIn;

/**
 * A plug-in that SDKHubManager creates from its config and registers under its id.
 */
public interface IPlugIn {
    String getId();

    void onCreate(JsonConfigPlugIn jsonConfigPlugIn);
}
