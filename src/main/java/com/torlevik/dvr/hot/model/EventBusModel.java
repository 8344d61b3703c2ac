/*
 * Carries an action name and an untyped payload through the EventBus. Receivers branch on the
 * action string and cast the payload, so sender and receiver must agree on the payload type for
 * each action.
 */
package com.torlevik.dvr.hot.model;

/**
 * Event posted on the EventBus: an action name and an optional payload the receiver casts (a String
 * or a list).
 */
public class EventBusModel {
    private String eventBusAction;
    private Object eventBusObject;

    public String getEventBusAction() {
        return eventBusAction;
    }

    public void setEventBusAction(String eventBusAction) {
        this.eventBusAction = eventBusAction;
    }

    public Object getEventBusObject() {
        return eventBusObject;
    }

    public void setEventBusObject(Object eventBusObject) {
        this.eventBusObject = eventBusObject;
    }
}
