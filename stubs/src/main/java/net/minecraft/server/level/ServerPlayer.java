// Stand-in for Minecraft: the player on the server; chat goes to the console.
package net.minecraft.server.level;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    @Override
    public void m_213846_(Component message) {
        String color = message instanceof MutableComponent m && m.getColor() != null ? "(" + m.getColor().name().toLowerCase() + ") " : "";
        // Printed to the console without § codes, where Minecraft sends the message to the
        // player's client.
        Main.print("[chat] " + color + message.getString().replaceAll("§.", ""));
    }
}
