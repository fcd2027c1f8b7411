package com.selnenex.sdkhub.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One plug-in of sdkhub_config.json: its class and its processes.
 */
public class JsonConfigPlugIn {
    public String className;
    public List<JsonConfigProcess> processes = new ArrayList<>();
}
