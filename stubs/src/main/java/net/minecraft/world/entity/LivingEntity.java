package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's LivingEntity: head and body rotation, walk animation, swing and equipment. */
public class LivingEntity extends Entity {
    public float f_20886_; // previous head yaw
    public float f_20883_; // body yaw
    public float f_20884_; // previous body yaw
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public boolean f_20911_; // swinging
    public int f_20913_; // swing time
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public void m_5616_(float yaw) {} // the stand-in poses nothing

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
}
