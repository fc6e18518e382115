package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

/** Stand-in for Minecraft's entity renderer; it draws nothing, and hands each entity rendered to onRender. */
public class EntityRenderDispatcher {
    public Consumer<Entity> onRender = entity -> {};

    public void m_114468_(boolean renderShadow) {}

    public void m_252923_(Quaternionf cameraOrientation) {}

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int light) {
        onRender.accept(entity);
    }
}
