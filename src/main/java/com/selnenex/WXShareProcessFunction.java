/*
 * Shares an image or a web page to WeChat from a JSON message. An event named
 * "name.process.wx.share" stores its message in shareMsg and calls excute. excute parses it into
 * JsonWXShare and picks shareImage for shareType 1 or shareWebPage for 2. Both fetch the API from
 * the plug-in registered as "name.plugin.wechat" and send a SendMessageToWX request to the scene
 * the message gives. Parse failures and a failed image save are reported to Unity on
 * "name.process.wx.share.result"; onResult sends the text "finish" with the code, not the message.
 */
package com.selnenex;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.config.JsonConfigProcess;
import com.selnenex.sdkhub.events.ISDKEventHandler;
import com.selnenex.sdkhub.events.SDKHubEvent;
import com.selnenex.sdkhub.plugIn.IPlugIn;
import com.selnenex.sdkhub.process.BaseProcessFunction;
import com.selnenex.sdkhub.util.FileProviderFileHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

public class WXShareProcessFunction extends BaseProcessFunction {
    private String                   shareMsg;

    public WXShareProcessFunction() {
        setId("name.process.wx.share");
    }


    /**
     * The transaction id is the type prefix followed by the current time in milliseconds; for
     * example, "img" at 1234 ms gives "img1234", and a null type gives the digits alone.
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onCreate(JsonConfigProcess jsonConfigProcess, IPlugIn iPlugIn) {
        super.onCreate(jsonConfigProcess, iPlugIn);

        ISDKEventHandler handler = new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent sdkEvent) {
                Log.d(getId(), "--- handleEvent: EVENT_EXCUTE_SHARE");

                shareMsg = sdkEvent.getMsg();

                excute();
            }

            @Override
            public String getInterestEventName() {
                return "name.process.wx.share";
            }
        };

        addEventListener(handler);
    }

    @Override
    public int excute() {

        JsonWXShare wxShare = null;

        try {
            wxShare = SDKHubManager.gson.fromJson(shareMsg, JsonWXShare.class);
        }catch (JsonSyntaxException e){
            Log.e(getId(), "excute: failed the wxPay param is not ok!");
            onResult(-5,"excute: failed the wxshare param is not ok!");
            return -5;
        }

        // A blank message parses to null and is reported as a bad parameter.
        if(wxShare == null){
            onResult(-5,"excute: failed the wxshare param is not ok!");
            return -5;
        }

        // Any other shareType does nothing, and excute still returns 0 without a report.
        if(1==wxShare.shareType){
            // excute returns 0 right after this call; shareImage reports its own save failure.
            this.shareImage(wxShare);
        }else if(2==wxShare.shareType){
            this.shareWebPage(wxShare);
        }

        return 0;
    }

    @Override
    public void onResult(int code, String msg) {
        Log.w("wxpay", "wx share result code= " + code + ",msg=" + msg);
        SDKHubManager.getInstance().getEventManager().notifyUnityEvent(this, "name.process.wx.share.result", "finish", code);
    }

    public void shareImage(JsonWXShare shareData){
        IWXAPI wxapi = ((IWXPlugIn)SDKHubManager.getInstance().getPlugIn("name.plugin.wechat")).getAPI();

        // Both image and thumbImage are base64 text. The full image bytes are sent in the message
        // and are also written to a file below.
        byte[] imgData = Base64.decode(shareData.image,Base64.DEFAULT);

        byte[] thumbData = Base64.decode(shareData.thumbImage,Base64.DEFAULT);

        // The image is written to a file so WeChat can read it by path. A null file is reported as
        // -4 with "save file failed" directly, not through onResult.
        File imgFile = FileProviderFileHelper.saveByteImageFile(SDKHubManager.getInstance().getContext(),imgData,"shareData", true);

        if(imgFile==null){
            SDKHubManager.getInstance().getEventManager().notifyUnityEvent(this, "name.process.wx.share.result", "save file failed", -4);
            return;
        }

        // Grants the WeChat package access through this app's ".weixin.fileprovider" authority
        // before the URI is built.
        FileProviderFileHelper.grantFileReadAndWritePermission(imgFile, "com.tencent.mm",
                true, false,SDKHubManager.getInstance().getContext().getPackageName()+".weixin.fileprovider");
        Log.i("t",
                "=== imgPath=" + imgFile.getPath());

        WXImageObject imgObj = new WXImageObject(imgData);

        Uri fileUri = FileProviderFileHelper.getFileUri(SDKHubManager.getInstance().getContext(), imgFile);

        // The content URI is preferred as the image path; when none can be made, the plain file
        // path is used instead.
        if (fileUri!=null) {
            imgObj.setImagePath(fileUri.toString());
            Log.i("t",
                    "=== fileUri=" + fileUri.getPath() + ",toString:" + fileUri.toString());
        }else{
            imgObj.setImagePath(imgFile.getPath());

            Log.i("t",
                    "=== fileUri is null");
        }


        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = thumbData;
        msg.description = shareData.description;
        msg.title = shareData.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // The scene is passed through from the message unchanged.
        req.scene = shareData.scene;
        wxapi.sendReq(req);
    }

    /**
     * Static, and decodes the thumbnail with Base64Coder instead of android.util.Base64. It sends
     * only the URL, title, description and thumbnail, and reports no result.
     */
    public static void shareWebPage(JsonWXShare shareData) {
        IWXAPI wxapi = ((IWXPlugIn)SDKHubManager.getInstance().getPlugIn("name.plugin.wechat")).getAPI();

        byte[] thumbData = Base64Coder.decode(shareData.thumbImage);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareData.weburl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = shareData.description;
        msg.title = shareData.title;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareData.scene;

        wxapi.sendReq(req);
    }
}
