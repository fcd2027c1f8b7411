/*
 * Tests Platform_MI through the listener given to Init: each callback's code and message are
 * recorded, and assertCodes compares and then clears the codes, so each step checks only its own.
 * The game-center singleton is shared by all tests; its queued login, pay and exit results decide
 * what the next call reports, and it keeps what the platform last sent, such as the buy info and
 * the reported order. setUp runs Init and then onCreate, the order AbstractPlatform needs.
 */
package com.zalnetor.sdk_mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Platform_MITest {
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Never cleared, so msgs.get(0) is the first callback of the test.
     */
    private final List<String> msgs = new ArrayList<>();
    private final MiCommplatform gameCenter = MiCommplatform.getInstance();
    private Activity activity;
    private Platform_MI platform;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new Platform_MI();
        platform.Init(activity, (code, msg) -> {
            codes.add(code);
            msgs.add(msg);
        });
        platform.onCreate(null);
    }

    private void assertCodes(Integer... expected) {
        assertEquals(Arrays.asList(expected), codes);
        codes.clear();
    }

    @Test
    public void createStartsTheAdSdkAndAgreesToTheGameCenter() {
        // onCreate hands the game center the platform's activity.
        assertSame(activity, gameCenter.getAgreedActivity());
        platform.InitAdSDK();
        platform.InitAds("ad1");
        // Loads are dropped until the ad SDK's start has succeeded.
        platform.AdsRequestLoad("ad1");
        assertCodes(84);
    }

    @Test
    public void loginReportsEachOutcome() throws Exception {
        gameCenter.queueLogin(0, new MiAccountInfo("u1", "session1", "nick"));
        platform.onLogin("");
        // A queued 0 with an account gives code 1, with uid, token and, inside the verification
        // JSON text, the nickname under "nikename".
        assertCodes(1);
        JSONObject login = new JSONObject(msgs.get(0));
        assertEquals("u1", login.getString("uid"));
        assertEquals("session1", login.getString("token"));
        assertEquals("nick", new JSONObject(login.getString("verification")).getString("nikename"));

        // With nothing queued the login gives 2, and a queued -102 gives 3.
        platform.onLogin("");
        assertCodes(2);
        gameCenter.queueLogin(-102, null);
        platform.onLogin("");
        assertCodes(3);
        gameCenter.queueLogin(-18003, null);
        gameCenter.queueLogin(0, new MiAccountInfo("u1", "session2", "nick"));
        // After a queued -18003, one onLogin reports 3 and then 1, using the 0 queued after it.
        platform.onLogin("");
        assertCodes(3, 1);
    }

    @Test
    public void realmIdIsTheUserIdOfAdLoads() {
        // realmId is a number here; the test expects it as the text "1001" in the reward-video
        // config's userId.
        platform.LoginSendData("{\"realmId\":1001}");
        platform.InitAdSDK();
        platform.InitAds("ad1");
        platform.AdsRequestLoad("ad1");
        assertEquals("1001", MMAdRewardVideo.getLastConfig().userId);
    }

    @Test
    public void logoutAndExitAreReported() {
        platform.onLogout();
        assertCodes(20);
        platform.exitGame();
        assertCodes(50);
        // exitGame gives 50 with nothing queued and 51 with a queued 10002.
        gameCenter.queueExit(10002);
        platform.exitGame();
        assertCodes(51);
    }

    @Test
    public void payReportsEachOutcomeWithTheOrderId() throws Exception {
        String pay = "{\"orderUniqueId\":\"o1\",\"passBackParams\":\"back\",\"productId\":\"p1\"}";
        // The pay JSON maps onto the buy info: orderUniqueId to the cp order id, passBackParams to
        // the cp user info, productId to the product code, with a count of 1; the callback's msg
        // is the order id.
        platform.onPay(pay);
        MiBuyInfo buyInfo = gameCenter.getLastBuyInfo();
        assertEquals("o1", buyInfo.getCpOrderId());
        assertEquals("back", buyInfo.getCpUserInfo());
        assertEquals("p1", buyInfo.getProductCode());
        assertEquals(1, buyInfo.getCount());
        // Nothing queued: the billing stand-in answers unpaid.
        assertCodes(12);
        assertEquals("o1", msgs.get(0));

        gameCenter.queuePay(0);
        platform.onPay(pay);
        assertCodes(10);
        gameCenter.queuePay(-18004);
        platform.onPay(pay);
        assertCodes(11);
        // A queued -18006 gives no callback at all.
        gameCenter.queuePay(-18006);
        platform.onPay(pay);
        assertCodes();
    }

    @Test
    public void finishedOrderIsReportedDelivered() {
        // The finished order goes to the game center with delivery set.
        platform.OnPayOrderFinish("o9");
        assertEquals("o9", gameCenter.getLastReportOrder().getCpOrderId());
        assertTrue(gameCenter.getLastReportOrder().isDelivery());
    }

    @Test
    public void rewardedVideoLoadsAndShows() throws Exception {
        platform.InitAdSDK();
        // Showing an id that was never passed to InitAds, or one not yet loaded, gives 81.
        platform.AdsShow("never");
        assertCodes(81);
        platform.InitAds("ad1");
        platform.AdsShow("ad1");
        assertCodes(81);

        platform.AdsRequestLoad("ad1");
        assertCodes(84);
        platform.AdsShow("ad1");
        // The show's callbacks arrive only after the main looper runs its queued tasks, giving 80,
        // 83 and 82 in that order.
        shadowOf(Looper.getMainLooper()).idle();
        assertCodes(80, 83, 82);
        // The shown ad is used up: a second show needs a new load.
        platform.AdsShow("ad1");
        assertCodes(81);

        // An empty ad id fails the load with 85, and the message's adId is empty too.
        platform.InitAds("");
        platform.AdsRequestLoad("");
        assertCodes(85);
        assertEquals("", new JSONObject(msgs.get(msgs.size() - 1)).getString("adId"));
    }
}
