package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's handler priorities. */
public enum EventPriority { HIGHEST, NORMAL }
