package com.selnenex.sdkhub.events;

/**
 * An event raised by name, with its message text.
 */
public class SDKHubEvent {
    private final String msg;

    public SDKHubEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
