/*
 * Holds the realm id read from the game's role JSON.
 */
package com.zalnetor.android_sdk_core;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息
 */
public class RoleInfo {
    private String _realmId = "";

    /**
     * @param json 游戏传入的角色信息
     */
    public void Init(String json) {
        try {
            // optString turns a number into text, so {"realmId":1001} gives "1001"; bad JSON is
            // logged and keeps the old value.
            _realmId = new JSONObject(json).optString("realmId");
        } catch (JSONException e) {
            Log.e("RoleInfo", "Init error:" + json, e);
        }
    }

    public String get_realmId() {
        return _realmId;
    }
}
