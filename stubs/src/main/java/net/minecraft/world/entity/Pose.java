package net.minecraft.world.entity;

/** Stand-in for Minecraft's entity poses. */
public enum Pose { STANDING }
