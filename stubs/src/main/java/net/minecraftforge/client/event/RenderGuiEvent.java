package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for Forge's GUI render events. */
public class RenderGuiEvent {
    /** Posted each frame before the game draws its GUI. */
    public static class Pre {
        private final Window window;
        private final GuiGraphics guiGraphics;
        private final float partialTick;

        /**
         * Unlike Forge's Pre, this one cannot be canceled to skip GUI drawing.
         */
        public Pre(Window window, GuiGraphics guiGraphics, float partialTick) {
            this.window = window;
            this.guiGraphics = guiGraphics;
            this.partialTick = partialTick;
        }

        public Window getWindow() {
            return window;
        }

        public GuiGraphics getGuiGraphics() {
            return guiGraphics;
        }

        public float getPartialTick() {
            return partialTick;
        }
    }
}
