package com.selnenex.sdkhub.events;

import com.selnenex.sdkhub.SDKHubManager;
import com.selnenex.sdkhub.util.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each event to the handlers interested in its name, and sends results to the game.
 */
public class EventManager {
    /** The Unity game object and method that receive every result. */
    private static final String UNITY_GAME_OBJECT = "SDKHub";
    private static final String UNITY_METHOD = "OnSDKHubEvent";

    private final List<ISDKEventHandler> handlers = new ArrayList<>();

    public void addEventListener(ISDKEventHandler handler) {
        handlers.add(handler);
    }

    public void dispatchEvent(String eventName, String msg) {
        LogUtil.debug("dispatchEvent: " + eventName);
        SDKHubEvent event = new SDKHubEvent(msg);
        // A copy, so that a handler may add listeners while the event is handed on.
        for (ISDKEventHandler handler : new ArrayList<>(handlers)) {
            if (eventName.equals(handler.getInterestEventName())) {
                handler.handleEvent(event);
            }
        }
    }

    /**
     * Sends the game one JSON text: {"eventName":...,"msg":...,"code":...}.
     */
    public void notifyUnityEvent(Object sender, String eventName, String msg, int code) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("eventName", eventName);
        result.put("msg", msg);
        result.put("code", code);
        LogUtil.debug("notifyUnityEvent from " + sender.getClass().getName() + ": " + eventName);
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, UNITY_METHOD, SDKHubManager.gson.toJson(result));
    }
}
