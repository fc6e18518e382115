package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's lighting set-up; the stand-in lights nothing. */
public class Lighting {
    public static void m_166384_() {}
}
