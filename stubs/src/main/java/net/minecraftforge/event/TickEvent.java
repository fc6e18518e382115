package net.minecraftforge.event;

/** Stand-in for Forge's tick events, posted at the start and at the end of each tick. */
public class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
