package net.minecraft.resources;

/** Stand-in for Minecraft's namespaced ids, such as cursedfate:shrinestart. */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Reads namespace:path; with no namespace it is minecraft. */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object other) { return other instanceof ResourceLocation r && toString().equals(r.toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
