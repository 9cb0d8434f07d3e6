// Stand-in for Minecraft: the server's overworld.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public List<ServerPlayer> m_6907_() {
        return players;
    }

    @Override
    public List<ServerPlayer> players() {
        return m_6907_();
    }

    /** Heard by each player within 16 blocks (more for louder sounds) other than the one excepted. */
    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer player : players) {
            if (player != except && player.m_20182_().m_82546_(new Vec3(x, y, z)).m_82553_() <= range) {
                // Only printed here; Minecraft sends each player in range a sound packet.
                Main.print("[sound] " + sound.location() + " " + source);
            }
        }
    }

    public void tick() {
        setTime(m_46467_() + 1, m_46468_() + 1);
        players.forEach(player -> player.m_36335_().tick());
    }
}
