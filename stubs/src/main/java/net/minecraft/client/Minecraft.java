// Stand-in for Minecraft: the client, with its level, player, work queue and renderers.
package net.minecraft.client;

import it.hurts.octostudios.octolib.modules.particles.OctoRenderManager;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private MinecraftServer server;
    public ClientLevel level;
    public Player player;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.server = server;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** One client tick: queued work, the level's clock from the server, entities, then trails. */
    public void tick() {
        runAllTasks();
        if (level != null) {
            // The client clock is copied straight from the server's overworld each tick, whereas
            // Minecraft's client receives the time in packets from the server.
            level.setTime(server.overworld().m_46467_(), server.overworld().m_46468_());
            level.tickEntities();
            OctoRenderManager.clientTick();
        }
    }
}
