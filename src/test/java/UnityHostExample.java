/*
 * Drives both SDK layers the way the Unity host would, on a Robolectric activity, and prints what
 * comes back. The hub's WeChat plug-in is reached only through named events, whose results collect
 * in UnityPlayer.messages and are printed after the activity resume, while the platform class is
 * called directly and prints each result as it reaches the receiveProcess listener.
 */
import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.events.EventManager;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zalnetor.sdk_mi.Platform_MI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Unity game's part for both plug-ins and prints what comes back. Not a test: it asserts
 * nothing. Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        System.out.println("== WeChat plug-in (SDKHub); no WeChat app is installed here");
        SDKHubManager hub = SDKHubManager.getInstance();
        // init rebuilds the plug-ins and raises the activity-create event; each value read next
        // prints null when nothing of that type is stored under its key.
        hub.init(activity);
        System.out.println("key.wx.installed=" + hub.getValue("key.wx.installed", Boolean.class, null));
        System.out.println("key.wx.support.version=" + hub.getValue("key.wx.support.version", Integer.class, null));
        EventManager events = hub.getEventManager();
        events.dispatchEvent("name.process.wx.refresh", "");
        String pay = "{\"prepayId\":\"wx2026\",\"random\":\"nonce\",\"timeStamp\":\"1781600000\",\"sign\":\"sign\"}";
        events.dispatchEvent("name.process.wx.pay", pay);
        // WXPlugInTest expects a payment sent while another is pending to be answered with code
        // -8.
        events.dispatchEvent("name.process.wx.pay", pay);
        String picture = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        events.dispatchEvent("name.process.wx.share", "{\"shareType\":1,\"scene\":0,\"image\":\"" + picture
                + "\",\"thumbImage\":\"" + picture + "\",\"title\":\"Score\",\"description\":\"My score\"}");
        events.dispatchEvent("name.process.wx.share", "{\"shareType\":2,\"scene\":1,\"thumbImage\":\"" + picture
                + "\",\"title\":\"Play\",\"description\":\"Come and play\",\"weburl\":\"https://example.com/\"}");
        // In WXPlugInTest a resume during a pending payment ends it with code -2.
        hub.onResume();
        for (String message : UnityPlayer.messages) {
            System.out.println("UnityPlayer got: " + message);
        }

        System.out.println("== Xiaomi platform (android_sdk_core)");
        Platform_MI platform = new Platform_MI();
        platform.Init(activity, (code, msg) -> System.out.println("receiveProcess " + code + " " + msg));
        platform.onCreate(null);
        // Queued before onLogin so that the login has an account to return; Platform_MITest
        // expects code 1 for a queued 0 with an account.
        MiCommplatform.getInstance().queueLogin(0, new MiAccountInfo("10001", "session", "player"));
        platform.onLogin("");
        platform.LoginSendData("{\"realmId\":\"realm1\"}");
        platform.InitAdSDK();
        platform.InitAds("reward1");
        platform.AdsRequestLoad("reward1");
        platform.AdsShow("reward1");
        // Runs the main looper's queued tasks, which Platform_MITest needs before the shown ad's
        // codes 80, 83 and 82 arrive.
        shadowOf(Looper.getMainLooper()).idle();
        platform.onPay("{\"orderUniqueId\":\"order1\",\"passBackParams\":\"\",\"productId\":\"gem60\"}");
        platform.OnPayOrderFinish("order1");
        platform.onLogout();
        platform.exitGame();
    }
}
