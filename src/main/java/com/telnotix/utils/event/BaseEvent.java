package com.telnotix.utils.event;

/**
 * An app event posted on the EventBus.
 */
public class BaseEvent {
}
