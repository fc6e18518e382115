package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Forge's event bus: the mod adds listeners and handler objects, the host posts events. */
public interface IEventBus {
    <T> void addListener(Consumer<T> listener);

    void register(Object target);

    void post(Object event);
}
