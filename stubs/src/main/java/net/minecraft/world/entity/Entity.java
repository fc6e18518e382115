package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Stand-in for Minecraft's Entity: its id and UUID, position, team, name, pose, rotation, Forge's
 * persistent data and the capabilities that mods attach to it.
 */
public class Entity {
    private static int nextId = 1;

    public float f_19859_; // previous yaw
    public float f_19860_; // previous pitch
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Team team;
    private Component customName;
    private boolean invisible;
    private Pose pose = Pose.STANDING;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Squared distance to a point. */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Distance to another entity. */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20275_(other.x, other.y, other.z));
    }

    public EntityType<?> m_6095_() { return EntityType.PLAYER; }

    public void m_146922_(float yaw) {} // the stand-in poses nothing

    public void m_146926_(float pitch) {}

    public Team m_5647_() { return team; }

    public void setTeam(Team team) { this.team = team; }

    public Component m_7770_() { return customName; }

    public void m_6593_(Component name) { customName = name; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    public Pose m_20089_() { return pose; }

    public void m_20124_(Pose pose) { this.pose = pose; }

    public CompoundTag getPersistentData() { return persistentData; }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return LazyOptional.of(() -> (T) capabilities.get(capability));
    }

    /** What a mod does when Forge asks it for the capabilities of a new entity. */
    public <T> void attachCapability(Capability<T> capability, T data) {
        capabilities.put(capability, data);
    }
}
