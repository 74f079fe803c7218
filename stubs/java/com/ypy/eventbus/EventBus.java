// Stand-in for the EventBus 2 repack com.ypy.eventbus.EventBus (not served): the default bus keeps
// its registered subscribers; only getDefault(), register(Object) and unregister(Object) are used.
package com.ypy.eventbus;

import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static volatile EventBus defaultInstance;

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.contains(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
        }
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
