package com.selnenex.sdkhub.plugIn;

import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.config.JsonConfigPlugIn;
import com.selnenex.sdkhub.events.ISDKEventHandler;

/**
 * Keeps a plug-in's id, and registers its event handlers with the hub.
 */
public abstract class PlugInBase implements IPlugIn {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void onCreate(JsonConfigPlugIn jsonConfigPlugIn) {
        // The base plug-in reads nothing from its config.
    }

    public void addEventListener(ISDKEventHandler handler) {
        SDKHubManager.getInstance().getEventManager().addEventListener(handler);
    }
}
