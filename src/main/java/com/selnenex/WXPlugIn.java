/*
 * Owns the WeChat IWXAPI instance that the pay and share functions fetch, and publishes the WeChat
 * app's state. On "sdkhub.event.mainActivityCreate" it builds and registers the API, then writes
 * whether WeChat is installed and its supported API level to "key.wx.installed" and
 * "key.wx.support.version". "name.process.wx.refresh" rewrites only those two values. getAPI
 * builds the API lazily, so callers can use it before the create event has fired.
 */
package com.selnenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.config.JsonConfigPlugIn;
import com.selnenex.sdkhub.events.ISDKEventHandler;
import com.selnenex.sdkhub.events.SDKHubEvent;
import com.selnenex.sdkhub.plugIn.PlugInBase;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPlugIn extends PlugInBase implements IWXPlugIn {
    /**
     * Assigned by initAPI and read by getAPI, isInit and the refresh broadcast receivers.
     */
    private IWXAPI                   api;

    public WXPlugIn() {
        setId("name.plugin.wechat");
    }

    @Override
    public void onCreate(JsonConfigPlugIn jsonConfigPlugIn) {
        super.onCreate(jsonConfigPlugIn);

        Log.d(getId(), "--- WXPlugIn onCreate");

        ISDKEventHandler handler = new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent sdkEvent) {
                // initAPI runs on every create event, so each main-activity creation builds a new
                // API and registers one more receiver.
                initAPI();

                refreshState();
            }

            @Override
            public String getInterestEventName() {
                return "sdkhub.event.mainActivityCreate";
            }
        };
        addEventListener(handler);

        ISDKEventHandler handler2 = new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent sdkEvent) {
                refreshState();
            }

            @Override
            public String getInterestEventName() {
                return "name.process.wx.refresh";
            }
        };
        addEventListener(handler2);
    }

    private void refreshState(){
        // Goes through getAPI, so it also works when initAPI has not yet run.
        SDKHubManager.getInstance().setValue("key.wx.installed",this.getAPI().isWXAppInstalled());
        SDKHubManager.getInstance().setValue("key.wx.support.version",this.getAPI().getWXAppSupportAPI());
    }

    @Override
    public IWXAPI getAPI(){
        // When initAPI returns null the field stays null, and the next call tries again.
        if(api == null) {
            api = initAPI();
        }

        return api;
    }

    @Override
    public IWXAPI initAPI() {
        IWXAPI api = WXAPIFactory.createWXAPI(SDKHubManager.getInstance().getActivity().getBaseContext(), "YOUR_WX_APP_ID", true);

        // The field is assigned before the null check, so a failed creation also resets api to
        // null.
        this.api = api;

        if (api == null) {

            System.out.println("微信登录失败...");

            return null;

        }


        api.registerApp("YOUR_WX_APP_ID");
        // From Android 14 on, a runtime-registered receiver must be given an explicit exported
        // flag; it is exported here so the broadcast sent by the WeChat app can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            SDKHubManager.getInstance().getActivity().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Re-registers the app id on whichever API the field holds when the broadcast
                    // arrives.
                    WXPlugIn.this.api.registerApp("YOUR_WX_APP_ID");
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
        } else {
            SDKHubManager.getInstance().getActivity().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WXPlugIn.this.api.registerApp("YOUR_WX_APP_ID");
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }

        return api;
    }

    @Override
    public Boolean isInit() {
        return api!=null;
    }

}
