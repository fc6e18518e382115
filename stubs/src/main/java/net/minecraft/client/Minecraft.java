package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

/**
 * Stand-in for the running game client: its world and local player, which the host sets, a 1920x1080
 * window at GUI scale 4, and the work that execute queues for the client thread.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public AbstractClientPlayer f_91074_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window(480, 270, 4.0);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued work, as the client does at the start of each tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public Window m_91268_() { return window; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public RenderBuffers m_91269_() { return renderBuffers; }
}
