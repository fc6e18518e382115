package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Forge's client setup event: it keeps the work that mods queue, and the host runs it. */
public class FMLClientSetupEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** What the host does once the event has been posted. */
    public void runWork() {
        work.forEach(Runnable::run);
    }
}
