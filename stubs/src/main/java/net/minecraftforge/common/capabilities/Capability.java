package net.minecraftforge.common.capabilities;

/** Stand-in for a Forge capability: the key under which an entity carries a mod's data. */
public class Capability<T> {
}
