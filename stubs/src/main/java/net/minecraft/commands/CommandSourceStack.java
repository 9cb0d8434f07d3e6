// Stand-in for Minecraft: who runs a command, where, and with what permission.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() {
        return player.m_284548_();
    }

    public Vec3 m_81371_() {
        return player.m_20182_();
    }

    /**
     * The broadcast flag is ignored; Minecraft also sends such messages to operators and logs
     * them.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        player.m_213846_(message.get());
    }

    public void m_81352_(Component message) {
        player.m_213846_(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
