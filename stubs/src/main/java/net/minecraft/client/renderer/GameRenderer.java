package net.minecraft.client.renderer;

/** Stand-in for the game renderer's shaders; the stand-in has none. */
public class GameRenderer {
    public static Object m_172811_() { return null; } // position and colour

    public static Object m_172817_() { return null; } // position and texture
}
