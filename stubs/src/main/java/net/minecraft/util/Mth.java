package net.minecraft.util;

/** Stand-in for Minecraft's maths helpers. */
public class Mth {
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /**
     * Exact sine, unlike Minecraft's table.
     */
    public static float m_14031_(float value) {
        return (float) Math.sin(value);
    }
}
