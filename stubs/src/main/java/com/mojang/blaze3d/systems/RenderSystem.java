package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's render state; it draws nothing, and keeps each texture bound and the shader colour. */
public class RenderSystem {
    public static final List<ResourceLocation> textures = new ArrayList<>();
    private static final float[] shaderColor = {1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Scissor, shader and blend calls do nothing here, unlike Minecraft's, which change drawing
     * state.
     */
    public static void enableScissor(int x, int y, int width, int height) {}

    public static void disableScissor() {}

    public static void setShader(Supplier<?> shader) {}

    public static void setShaderTexture(int unit, ResourceLocation texture) { textures.add(texture); }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() { return shaderColor; }

    public static void enableBlend() {}
}
