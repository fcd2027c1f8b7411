/*
 * Starts a WeChat payment from a JSON order message and reports each outcome to Unity on
 * "event.wx.pay.result". An event named "name.process.wx.pay" stores its message in orderInfo and
 * calls excute. excute checks the shared "data.wx.IsPaying" flag, sets it, then parses and
 * validates the order and sends a PayReq through the parent plug-in's API. onResult clears the
 * flag and forwards the code and message. A main-activity resume while the flag is still set
 * clears it and reports -2. The flag is kept in SDKHubManager, so any code reading that key sees
 * the same state.
 */
package com.selnenex;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.config.JsonConfigProcess;
import com.selnenex.sdkhub.events.ISDKEventHandler;
import com.selnenex.sdkhub.events.SDKHubEvent;
import com.selnenex.sdkhub.plugIn.IPlugIn;
import com.selnenex.sdkhub.process.BaseProcessFunction;
import com.selnenex.sdkhub.util.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPayProcessFunction extends BaseProcessFunction {
    /**
     * Holds the last message received; excute reads it instead of taking a parameter, so it must
     * be assigned before excute runs, as the first handler does.
     */
    private String                   orderInfo = "";

    public WXPayProcessFunction() {
        setId("name.process.wx.pay");
    }

    @Override
    public void onCreate(JsonConfigProcess jsonConfigProcess, IPlugIn iPlugIn) {
        super.onCreate(jsonConfigProcess, iPlugIn);

        ISDKEventHandler handler = new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent sdkEvent) {
                Log.d(getId(), "--- handleEvent: EVENT_EXCUTE_WX_PAY="+sdkEvent.getMsg());

                // The message is stored before excute so that both the parse and the -8 busy
                // message use this new order.
                orderInfo = sdkEvent.getMsg();
                excute();
            }

            @Override
            public String getInterestEventName() {
                return "name.process.wx.pay";
            }
        };

        addEventListener(handler);


        // the activity resumed while a payment was pending: report it as interrupted
        ISDKEventHandler handler2 = new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent sdkEvent) {
                // Falls back to false when the key has never been set, so a resume before any
                // payment reports nothing.
                Boolean isInOder = SDKHubManager.getInstance().getValue("data.wx.IsPaying", Boolean.class, false);
                Log.d(getId(), "--- handleEvent: EVENT_MAINACTIVITY_RESUME isInOder="+isInOder);

                if(isInOder) {
                    SDKHubManager.getInstance().setValue("data.wx.IsPaying", false);
                    // This path clears the flag and notifies directly instead of calling onResult,
                    // and reports code -2 with a fixed message.
                    SDKHubManager.getInstance().getEventManager().notifyUnityEvent(this, "event.wx.pay.result", getNotNullStr("unity is resume,break pay process"), -2);
                }
            }

            @Override
            public String getInterestEventName() {
                return "sdkhub.event.mainActivityResume";
            }
        };

        addEventListener(handler2);
    }

    @Override
    public int excute() {

        // With no parent plug-in the whole request is skipped and 0 is returned with no report to
        // Unity.
        if(getParentPlugIn() != null) {

            boolean isInorder = SDKHubManager.getInstance().getValue("data.wx.IsPaying", Boolean.class, false);

            // A request that arrives while another is pending is answered with -8 and is not sent.
            // It bypasses onResult, so the pending payment keeps its flag.
            if(isInorder == true) // order is in process
            {
                SDKHubManager.getInstance().getEventManager().notifyUnityEvent(this, "event.wx.pay.result", getNotNullStr("wechat is in paying data="+orderInfo), -8);
                return 0;
            }

            // The flag is set before parsing, so each failure below calls onResult to clear it
            // again; a return that skipped onResult would leave later requests answered with -8
            // until a main-activity resume.
            SDKHubManager.getInstance().setValue("data.wx.IsPaying", true);

            LogUtil.debug("--- wx pay param="+orderInfo);
            JsonWXPayParam jsonWXPayParam =  null;

            try {
                // Malformed JSON throws JsonSyntaxException, which is reported and returned as -5.
                jsonWXPayParam = SDKHubManager.gson.fromJson(orderInfo, JsonWXPayParam.class);
            }catch (JsonSyntaxException e){
                Log.e(getId(), "excute: failed the wxPay param is not ok! data="+orderInfo);
                onResult(-5, "excute: failed the wxPay param is not ok! data="+orderInfo);
                return -5;
            }

            // A blank message parses to null. prepayId, random, timeStamp and sign must all be
            // non-empty, or -4 is reported and returned.
            if(jsonWXPayParam == null || TextUtils.isEmpty(jsonWXPayParam.prepayId)){
                onResult(-4, "excute: failed the wxPay param is empty! data="+orderInfo);
                return -4;
            }


            if(TextUtils.isEmpty(jsonWXPayParam.random)){
                onResult(-4, "excute: failed the wxPay param is empty! data="+orderInfo);
                return -4;
            }

            if(TextUtils.isEmpty(jsonWXPayParam.timeStamp)){
                Log.e(getId(), "excute: failed the timeStamp random  is empty!");
                onResult(-4, "excute: failed the wxPay param is empty! data="+orderInfo);
                return -4;
            }

            if(TextUtils.isEmpty(jsonWXPayParam.sign)){
                Log.e(getId(), "excute: failed the timeStamp sign  is empty!");
                onResult(-4, "excute: failed the wxPay param is empty! data="+orderInfo);
                return -4;
            }

            // The parent plug-in is cast to WXPlugIn, so this function must be attached to that
            // class; getAPI builds the API on first use.
            IWXAPI api = ((WXPlugIn)getParentPlugIn()).getAPI();

            PayReq req = new PayReq();

            // appId, partnerId and packageValue are fixed, and only prepayId, nonceStr (taken from
            // random), timeStamp and sign come from the order message.
            req.appId               = "YOUR_WX_APP_ID";

            req.partnerId           = "11111111";

            req.prepayId            = jsonWXPayParam.prepayId;

            req.packageValue        = "Sign=WXPay";

            req.nonceStr            = jsonWXPayParam.random;

            req.timeStamp           = jsonWXPayParam.timeStamp;

            req.sign                = jsonWXPayParam.sign;

            Log.w("wxpay", "wx pay send req request= " + req.toString());

            // The return value of sendReq is not checked, and nothing here clears the flag after
            // sending; it stays set until onResult or a main-activity resume clears it.
            api.sendReq(req);
        }

        return 0;
    }

    @Override
    public void onResult(int code, String msg) {
        // Each result reported here clears the pending flag and is sent to Unity on
        // "event.wx.pay.result" with its code.
        Log.w("wxpay", "wx pay result code= " + code + ",msg=" + msg);
        SDKHubManager.getInstance().setValue("data.wx.IsPaying", false);
        SDKHubManager.getInstance().getEventManager().notifyUnityEvent(this, "event.wx.pay.result", getNotNullStr(msg), code);
    }
}
