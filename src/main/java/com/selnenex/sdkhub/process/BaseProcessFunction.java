/*
 * Base of each process that SDKHubManager.init builds from a plug-in's config entry: init calls
 * onCreate right after creating it, which records the owning plug-in, while subclasses register
 * handlers through addEventListener and put their work in excute and onResult.
 */
package com.selnenex.sdkhub.process;

import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.config.JsonConfigProcess;
import com.selnenex.sdkhub.events.ISDKEventHandler;
import com.selnenex.sdkhub.plugIn.IPlugIn;

/**
 * One job of a plug-in, run by excute() and answered through onResult().
 */
public abstract class BaseProcessFunction {
    /**
     * Stays null until setId is called.
     */
    private String id;
    private IPlugIn parentPlugIn;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void onCreate(JsonConfigProcess jsonConfigProcess, IPlugIn iPlugIn) {
        this.parentPlugIn = iPlugIn;
    }

    public IPlugIn getParentPlugIn() {
        return parentPlugIn;
    }

    public void addEventListener(ISDKEventHandler handler) {
        SDKHubManager.getInstance().getEventManager().addEventListener(handler);
    }

    /**
     * Returns "" for null, else the text itself.
     */
    public String getNotNullStr(String str) {
        return str == null ? "" : str;
    }

    public abstract int excute();

    public abstract void onResult(int code, String msg);
}
