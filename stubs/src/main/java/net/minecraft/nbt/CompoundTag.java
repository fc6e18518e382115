package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's NBT compound: named strings and child compounds. */
public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** The child compound, or an empty one. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    /** The string, or "". */
    public String m_128461_(String key) { return tags.get(key) instanceof String value ? value : ""; }

    public void put(String key, CompoundTag tag) { tags.put(key, tag); }

    public void putString(String key, String value) { tags.put(key, value); }
}
