package com.selnenex;

/**
 * The game's JSON for a WeChat payment.
 */
public class JsonWXPayParam {
    public String prepayId;
    public String random;
    public String timeStamp;
    public String sign;
}
