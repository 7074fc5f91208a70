/*
 * An immutable message whose single action string is set once in the constructor and only read
 * afterwards.
 */
package com.telnotix.utils.event;

/**
 * An EventBus message naming what happened, such as "changed" when the user's money changed.
 */
public class EventMessage {
    private final String action;

    public EventMessage(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
