/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Process-wide bus that delivers each event to the listeners of its class. */
public final class PlayerEventBus {
    private static final PlayerEventBus INSTANCE = new PlayerEventBus();

    public interface EventListener<T> {
        void onEvent(T event);
    }

    private final Map<Class<?>, List<EventListener<?>>> listeners = new HashMap<>();

    private PlayerEventBus() {
    }

    public static PlayerEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void subscribe(Class<T> type, EventListener<T> listener) {
        List<EventListener<?>> list = listeners.computeIfAbsent(type, key -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized <T> void unsubscribe(Class<T> type, EventListener<T> listener) {
        List<EventListener<?>> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void publish(T event) {
        List<EventListener<?>> targets;
        synchronized (this) {
            List<EventListener<?>> list = listeners.get(event.getClass());
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (EventListener<?> listener : targets) {
            ((EventListener<T>) listener).onEvent(event);
        }
    }
}
