package net.minecraft.world.entity;

import net.minecraft.client.multiplayer.ClientLevel;

/** Stand-in for Minecraft's entity types. The stand-in's world holds players alone, and a player type makes no new entity. */
public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = new EntityType<>();

    public T m_20615_(ClientLevel level) {
        return null;
    }
}
