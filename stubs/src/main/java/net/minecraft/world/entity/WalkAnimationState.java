package net.minecraft.world.entity;

/** Stand-in for Minecraft's walk animation state. The stand-in animates nothing. */
public class WalkAnimationState {
    public void m_267771_(float speed) {}

    public void m_267590_(float position) {}
}
