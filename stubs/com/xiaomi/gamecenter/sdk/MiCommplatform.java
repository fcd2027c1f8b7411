package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.ArrayDeque;

/**
 * Stand-in for the Xiaomi game-center SDK, a sign-in and billing service that is not here. Each
 * call is answered at once through the listener it is given, with the next answer a caller queued:
 * login answers cancelled (-12), payment unpaid (-18003) and exit confirmed (10001) when nothing is
 * queued.
 */
public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    private final ArrayDeque<Object[]> loginAnswers = new ArrayDeque<>();
    private final ArrayDeque<Integer> payAnswers = new ArrayDeque<>();
    private final ArrayDeque<Integer> exitAnswers = new ArrayDeque<>();
    private Activity agreedActivity;
    private MiBuyInfo lastBuyInfo;
    private MiReportOrder lastReportOrder;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void queueLogin(int code, MiAccountInfo accountInfo) {
        loginAnswers.add(new Object[]{code, accountInfo});
    }

    public void queuePay(int code) {
        payAnswers.add(code);
    }

    public void queueExit(int code) {
        exitAnswers.add(code);
    }

    public void onUserAgreed(Activity activity) {
        agreedActivity = activity;
    }

    /** The activity whose user last agreed to the terms. */
    public Activity getAgreedActivity() {
        return agreedActivity;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Object[] answer = loginAnswers.poll();
        if (answer == null) {
            listener.finishLoginProcess(-12, null);
        } else {
            listener.finishLoginProcess((Integer) answer[0], (MiAccountInfo) answer[1]);
        }
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Integer code = exitAnswers.poll();
        listener.onExit(code == null ? 10001 : code);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        Integer code = payAnswers.poll();
        listener.finishPayProcess(code == null ? -18003 : code);
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public void miReportOrder(MiReportOrder reportOrder) {
        Log.d("MiCommplatform", "miReportOrder: " + reportOrder.getCpOrderId());
        lastReportOrder = reportOrder;
    }

    public MiReportOrder getLastReportOrder() {
        return lastReportOrder;
    }
}
