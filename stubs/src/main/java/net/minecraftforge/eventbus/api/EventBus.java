package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Forge's event bus. register finds an object's @SubscribeEvent methods, and post
 * calls those whose parameter takes the event. A listener added with addListener gets every event
 * posted: the mod bus carries only the lifecycle event that the mod listens for.
 */
public class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    @Override
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1) continue;
            Class<?> type = method.getParameterTypes()[0];
            listeners.add(event -> {
                if (!type.isInstance(event)) return;
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    public void post(Object event) {
        for (Consumer<Object> listener : List.copyOf(listeners)) listener.accept(event);
    }
}
