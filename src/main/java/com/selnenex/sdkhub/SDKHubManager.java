package com.selnenex.sdkhub;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.selnenex.sdkhub.config.JsonConfigPlugIn;
import com.selnenex.sdkhub.config.JsonConfigProcess;
import com.selnenex.sdkhub.events.EventManager;
import com.selnenex.sdkhub.plugIn.IPlugIn;
import com.selnenex.sdkhub.process.BaseProcessFunction;
import com.selnenex.sdkhub.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The hub that the game starts: it creates the plug-ins and processes named in sdkhub_config.json,
 * owns the event manager and one shared value store, and raises the main activity's life events.
 */
public class SDKHubManager {
    private static final String CONFIG_FILE = "/sdkhub_config.json";

    public static Gson gson = new Gson();

    private static final SDKHubManager instance = new SDKHubManager();

    private Activity activity;
    private EventManager eventManager = new EventManager();
    private final Map<String, IPlugIn> plugIns = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public static SDKHubManager getInstance() {
        return instance;
    }

    /**
     * Called by the game when its main activity is created. The hub starts afresh for that activity:
     * each plug-in and process of the config is created, then "sdkhub.event.mainActivityCreate" is
     * raised.
     */
    public void init(Activity activity) {
        this.activity = activity;
        eventManager = new EventManager();
        plugIns.clear();
        values.clear();

        for (JsonConfigPlugIn configPlugIn : readConfig()) {
            IPlugIn plugIn = (IPlugIn) newInstance(configPlugIn.className);
            plugIns.put(plugIn.getId(), plugIn);
            plugIn.onCreate(configPlugIn);
            LogUtil.debug("plug-in created: " + plugIn.getId());

            for (JsonConfigProcess configProcess : configPlugIn.processes) {
                BaseProcessFunction process = (BaseProcessFunction) newInstance(configProcess.className);
                process.onCreate(configProcess, plugIn);
                LogUtil.debug("process created: " + process.getId());
            }
        }

        eventManager.dispatchEvent("sdkhub.event.mainActivityCreate", "");
    }

    /**
     * Called by the game when its main activity resumes.
     */
    public void onResume() {
        eventManager.dispatchEvent("sdkhub.event.mainActivityResume", "");
    }

    private static JsonConfigPlugIn[] readConfig() {
        try (InputStream in = SDKHubManager.class.getResourceAsStream(CONFIG_FILE)) {
            if (in == null) {
                throw new IllegalStateException(CONFIG_FILE + " is missing");
            }
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonConfigPlugIn[].class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className + " of " + CONFIG_FILE, e);
        }
    }

    /**
     * @return the value stored under key, or defaultValue when there is none of that type
     */
    public <T> T getValue(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * @return the Context of the main activity
     */
    public Context getContext() {
        return activity;
    }

    public IPlugIn getPlugIn(String id) {
        return plugIns.get(id);
    }
}
