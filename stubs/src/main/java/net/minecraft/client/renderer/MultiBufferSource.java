package net.minecraft.client.renderer;

/** Stand-in for where entities are drawn to; it keeps nothing. */
public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void m_109911_() {}
    }
}
