package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's vertex layouts. */
public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat(); // position and colour
    public static final VertexFormat f_85817_ = new VertexFormat(); // position and texture
}
