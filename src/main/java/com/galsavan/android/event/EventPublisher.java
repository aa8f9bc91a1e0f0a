/*
 * Process-wide publish/subscribe keyed by an int event number. subscribe appends to that number's
 * list under the instance lock. publish snapshots the list under the same lock, then calls each
 * subscriber outside it, on the publishing thread, in subscription order.
 */
package com.galsavan.android.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers numbered events to the subscribers of each number, on the publishing thread.
 */
public class EventPublisher {
    private final SparseArray<List<Subscriber>> subscribers = new SparseArray<>();

    /**
     * 事件订阅者
     */
    public interface Subscriber {
        void onEvent(int event, String data);
    }

    private EventPublisher() {
    }

    public static EventPublisher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void subscribe(int event, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(event, list);
        }
        // No duplicate check is made, so a subscriber added twice is called twice per publish.
        list.add(subscriber);
    }

    public void publish(int event, String data) {
        List<Subscriber> list;
        synchronized (this) {
            List<Subscriber> current = subscribers.get(event);
            // The copy lets subscribers subscribe during delivery without a
            // ConcurrentModificationException, and the lock is not held while they run. A
            // subscriber added mid-delivery receives only later events.
            list = current == null ? new ArrayList<Subscriber>() : new ArrayList<>(current);
        }
        for (Subscriber subscriber : list) {
            subscriber.onEvent(event, data);
        }
    }

    /**
     * The holder class delays creation until the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    private static class InstanceHolder {
        private static final EventPublisher INSTANCE = new EventPublisher();
    }
}
