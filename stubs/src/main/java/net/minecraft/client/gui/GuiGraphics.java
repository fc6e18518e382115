package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Stand-in for the GUI drawing context: it draws nothing, and keeps each string drawn with its height on screen. */
public class GuiGraphics {
    public record Text(String text, float y) {}

    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        texts.add(new Text(text, pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0)).y));
        return x;
    }
}
