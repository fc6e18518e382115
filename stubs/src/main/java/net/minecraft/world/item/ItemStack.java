package net.minecraft.world.item;

/** Stand-in for Minecraft's item stacks: the stand-in's items are all empty. */
public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(); // the empty stack

    public ItemStack m_41777_() {
        return new ItemStack();
    }
}
