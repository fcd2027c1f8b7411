/*
 * Utility helpers for the SDK layer: split a query string into a map, wrap a product id and JSON
 * text into one JSON string, and URL-encode text as UTF-8. Each is a stateless static method.
 */
package com.zalnetor.android_sdk_core.util;

import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class Tools {

    /**
     * query字符串转成map
     * @param query query字符串
     * @return 转成Map
     */
    static public Map<String,String> queryStringToMap(String query) {
        // Pairs are split on "&" and then "=", with no URL decoding; query must not be null. Only
        // pieces giving exactly two parts are kept, so "a=1&b&c=2=3&d=" yields {a=1}. With a
        // duplicate key, the last value wins.
        Map<String,String> outVal = new HashMap<>();
        String[] pairs = query.split("&");
        if(pairs != null && pairs.length > 0) {
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                if(keyValue != null && keyValue.length == 2) {
                    outVal.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return outVal;
    }

    /**
     * 包装支付信息，打包成Json串
     * @param productId 产品id
     * @param json 产品json信息
     */
    static public String PayResultJson(String productId, String json) throws JSONException {
        // json is stored as a string value, not as a nested object. For example, ("p1", "{}")
        // gives {"productId":"p1","json":"{}"}.
        JSONObject rsp = new JSONObject();
        rsp.put("productId", productId);
        rsp.put("json", json);
        return rsp.toString();
    }

    /**
     * 将字符串转成UTF-8的URL编码
     * @param str 要转换的字符串
     */
    static public String toURLEncoded(String str) {
        // Null, empty and failed input all give "". The caller cannot tell these apart from a real
        // result.
        if (str == null || str.equals("")) {
            Log.d("LUO", "toURLEncoded error:" + str);
            return "";
        }
        try {
            String _str = new String(str.getBytes(), "UTF-8");
            // URLEncoder does form encoding, so a space becomes "+" and "&" becomes "%26". For
            // example, "a b&c" gives "a+b%26c".
            return URLEncoder.encode(_str, "UTF-8");
        } catch (Exception en) {
            Log.d("LUO", "toURLEncoded error:" + str, en);
        }
        return "";
    }
}
