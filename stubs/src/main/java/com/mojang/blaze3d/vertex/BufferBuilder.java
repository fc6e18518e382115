/*
 * Vertices passed here are dropped, unlike Minecraft's builder.
 */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's vertex buffer; it keeps no vertex. */
public class BufferBuilder {
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {}

    public BufferBuilder m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }

    public BufferBuilder m_6122_(int red, int green, int blue, int alpha) { return this; }

    public BufferBuilder m_7421_(float u, float v) { return this; }

    public void m_5752_() {}
}
