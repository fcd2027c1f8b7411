package com.selnenex.sdkhub.events;

/**
 * Handles the events of one name, given by getInterestEventName().
 */
public interface ISDKEventHandler {
    void handleEvent(SDKHubEvent sdkEvent);

    String getInterestEventName();
}
