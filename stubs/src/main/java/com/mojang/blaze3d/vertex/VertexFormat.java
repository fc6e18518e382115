package com.mojang.blaze3d.vertex;

/** Stand-in for a vertex layout and the ways vertices join. */
public class VertexFormat {
    public enum Mode { DEBUG_LINES, QUADS }
}
