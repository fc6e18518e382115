package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the PlayerAnimator mod's stack of animation layers on a player. */
public class AnimationStack {
    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(Layer layer) {
        layers.add(layer);
    }

    /** A layer that poses the player while it is active. */
    public static class Layer {
        public boolean active;

        public Layer(boolean active) {
            this.active = active;
        }
    }
}
