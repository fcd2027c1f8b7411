package com.selnenex.sdkhub.config;

/**
 * One process of a plug-in in sdkhub_config.json.
 */
public class JsonConfigProcess {
    public String className;
}
