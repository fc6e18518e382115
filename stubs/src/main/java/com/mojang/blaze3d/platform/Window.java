package com.mojang.blaze3d.platform;

/** Stand-in for the game window: its size in GUI pixels and the GUI scale. */
public class Window {
    private final int guiScaledWidth, guiScaledHeight;
    private final double guiScale;

    public Window(int guiScaledWidth, int guiScaledHeight, double guiScale) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
        this.guiScale = guiScale;
    }

    public int m_85445_() { return guiScaledWidth; }

    public int m_85446_() { return guiScaledHeight; }

    public double m_85449_() { return guiScale; }
}
