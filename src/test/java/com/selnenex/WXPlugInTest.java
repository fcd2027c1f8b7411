/*
 * Tests the WeChat plug-in only through the hub: each test dispatches named events, then checks
 * the values stored in the hub, the requests handed to the WeChat API and the last JSON result in
 * UnityPlayer.messages. setUp re-inits the hub for a fresh activity, which builds a new event
 * manager and new plug-ins, so handlers of earlier tests are dropped. recordRequests must run
 * after setUp, because it patches the plug-in that this init created.
 */
package com.selnenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.events.EventManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPlugInTest {
    private static final String PAY = "{\"prepayId\":\"wx1\",\"random\":\"nonce\",\"timeStamp\":\"1700000000\",\"sign\":\"s1\"}";

    /**
     * Every request the proxy API got through sendReq, in order.
     */
    private final List<BaseReq> sent = new ArrayList<>();
    private SDKHubManager hub;
    private EventManager events;

    @Before
    public void setUp() {
        // Cleared first so that lastResult sees only messages of this test.
        UnityPlayer.messages.clear();
        hub = SDKHubManager.getInstance();
        hub.init(Robolectric.buildActivity(Activity.class).setup().get());
        events = hub.getEventManager();
    }

    /** Puts into WXPlugIn an IWXAPI that records sendReq and reports an installed WeChat. */
    private void recordRequests() throws Exception {
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    Class<?> type = method.getReturnType();
                    // Only boolean and int return types get values: true for every boolean method,
                    // so WeChat looks installed, and 0x28000000 for every int method, which
                    // refreshPublishesStateAgain reads back as the support version; every other
                    // method returns null.
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0x28000000 : null;
                });
        // The private field api is replaced by reflection, so the plug-in under
        // "name.plugin.wechat" must be a WXPlugIn that has that field.
        Field field = WXPlugIn.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(hub.getPlugIn("name.plugin.wechat"), api);
    }

    private JSONObject lastResult() throws Exception {
        // The newest Unity message, parsed as the JSON that notifyUnityEvent builds.
        return new JSONObject(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    private void assertLastResult(String eventName, int code) throws Exception {
        assertEquals(eventName, lastResult().getString("eventName"));
        assertEquals(code, lastResult().getInt("code"));
    }

    @Test
    public void activityCreatePublishesWeChatState() {
        // Right after init, with no WeChat app on the device, the plug-in reports itself
        // initialised and publishes installed false and support version 0.
        assertTrue(((IWXPlugIn) hub.getPlugIn("name.plugin.wechat")).isInit());
        assertEquals(false, hub.getValue("key.wx.installed", Boolean.class, null));
        assertEquals(Integer.valueOf(0), hub.getValue("key.wx.support.version", Integer.class, null));
    }

    @Test
    public void refreshPublishesStateAgain() throws Exception {
        recordRequests();
        // Refresh publishes the state again, now read from the proxy, so both stored values
        // change.
        events.dispatchEvent("name.process.wx.refresh", "");
        assertEquals(true, hub.getValue("key.wx.installed", Boolean.class, null));
        assertEquals(Integer.valueOf(0x28000000), hub.getValue("key.wx.support.version", Integer.class, null));
    }

    @Test
    public void payIsSentOnceWhilePending() throws Exception {
        recordRequests();
        events.dispatchEvent("name.process.wx.pay", PAY);
        // The first payment reaches sendReq as a PayReq: random becomes nonceStr, and packageValue
        // is the fixed "Sign=WXPay".
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx1", req.prepayId);
        assertEquals("nonce", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("s1", req.sign);
        assertEquals("Sign=WXPay", req.packageValue);

        // While that payment is pending each further one is answered with -8 and not sent, so sent
        // keeps one request.
        events.dispatchEvent("name.process.wx.pay", PAY);
        assertLastResult("event.wx.pay.result", -8);
        events.dispatchEvent("name.process.wx.pay", PAY);
        assertLastResult("event.wx.pay.result", -8);
        assertEquals(1, sent.size());
    }

    @Test
    public void badPayParamsAreReportedAndLeaveNoPaymentPending() throws Exception {
        recordRequests();
        // Text that is not JSON gives -5; an empty sign and an empty string both give -4.
        events.dispatchEvent("name.process.wx.pay", "not json");
        assertLastResult("event.wx.pay.result", -5);
        events.dispatchEvent("name.process.wx.pay", PAY.replace("\"s1\"", "\"\""));
        assertLastResult("event.wx.pay.result", -4);
        events.dispatchEvent("name.process.wx.pay", "");
        assertLastResult("event.wx.pay.result", -4);

        // None of the rejected calls left a payment pending, so this one is sent.
        events.dispatchEvent("name.process.wx.pay", PAY);
        assertEquals(1, sent.size());
    }

    @Test
    public void resumeWhilePayingInterruptsThePayment() throws Exception {
        recordRequests();
        events.dispatchEvent("name.process.wx.pay", PAY);
        // A resume while the payment is pending ends it with -2, and the next payment is sent
        // again, making two requests.
        hub.onResume();
        assertLastResult("event.wx.pay.result", -2);

        events.dispatchEvent("name.process.wx.pay", PAY);
        assertEquals(2, sent.size());
    }

    @Test
    public void shareImageSavesTheImageAndSendsIt() throws Exception {
        recordRequests();
        byte[] image = {1, 2, 3, 4};
        byte[] thumb = {5, 6};
        events.dispatchEvent("name.process.wx.share", "{\"shareType\":1,\"scene\":1,\"image\":\""
                + Base64.encodeToString(image, Base64.NO_WRAP) + "\",\"thumbImage\":\""
                + Base64.encodeToString(thumb, Base64.NO_WRAP) + "\",\"title\":\"t\",\"description\":\"d\"}");

        // scene, title and description pass through unchanged, thumbImage becomes thumbData, and
        // image becomes the image object's imageData.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(1, req.scene);
        assertEquals("t", req.message.title);
        assertEquals("d", req.message.description);
        assertArrayEquals(thumb, req.message.thumbData);
        WXImageObject imageObject = (WXImageObject) req.message.mediaObject;
        assertArrayEquals(image, imageObject.imageData);
        // No FileProvider is declared here, so the file's own path is shared.
        assertArrayEquals(image, Files.readAllBytes(new File(imageObject.imagePath).toPath()));

        // A share that cannot be parsed, even an empty one, is answered on
        // name.process.wx.share.result with -5; the empty one's msg is "finish".
        events.dispatchEvent("name.process.wx.share", "not json");
        assertLastResult("name.process.wx.share.result", -5);
        events.dispatchEvent("name.process.wx.share", "");
        assertLastResult("name.process.wx.share.result", -5);
        assertEquals("finish", lastResult().getString("msg"));
    }

    @Test
    public void shareWebPageSendsTheUrl() throws Exception {
        recordRequests();
        // A web-page share needs no image: weburl goes into the WXWebpageObject and scene 0 passes
        // through.
        events.dispatchEvent("name.process.wx.share", "{\"shareType\":2,\"scene\":0,\"thumbImage\":\"BQY=\","
                + "\"title\":\"t\",\"description\":\"d\",\"weburl\":\"https://example.com/game\"}");

        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(0, req.scene);
        assertEquals("t", req.message.title);
        assertEquals("d", req.message.description);
        assertArrayEquals(new byte[]{5, 6}, req.message.thumbData);
        assertEquals("https://example.com/game", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
