package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for a sound that the client plays: its id and where it plays. */
public class SoundInstance {
    private final ResourceLocation location;
    private final double x, y, z;

    public SoundInstance(ResourceLocation location, double x, double y, double z) {
        this.location = location;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ResourceLocation m_7904_() { return location; }

    public double m_7772_() { return x; }

    public double m_7780_() { return y; }

    public double m_7778_() { return z; }
}
