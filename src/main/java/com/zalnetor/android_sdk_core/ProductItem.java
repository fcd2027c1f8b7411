/*
 * Parses the game's payment JSON once, in the constructor, into three read-only fields.
 */
package com.zalnetor.android_sdk_core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付的商品信息
 */
public class ProductItem {
    private final String _orderUniqueId;
    private final String _passBackParams;
    private final String _productId;

    /**
     * @param json 游戏传入的支付参数
     */
    public ProductItem(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // getString throws JSONException when orderUniqueId or productId is missing, while a
        // missing passBackParams becomes an empty string through optString.
        _orderUniqueId = obj.getString("orderUniqueId");
        _passBackParams = obj.optString("passBackParams");
        _productId = obj.getString("productId");
    }

    public String get_orderUniqueId() {
        return _orderUniqueId;
    }

    public String get_passBackParams() {
        return _passBackParams;
    }

    public String get_productId() {
        return _productId;
    }
}
