package net.minecraft.network.chat;

/** Stand-in for Minecraft's chat text, here only an entity's custom name. */
public interface Component {
}
