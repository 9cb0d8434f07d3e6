/*
 * Discards every entity held in ClientRender.fallenStars, empties that map and reports how many
 * entries were removed. The bare command and its all child do the same work and differ only in
 * feedback: the bare form says so separately when the map is empty. Both are gated to the client
 * distribution in the requires predicate and checked again inside each handler.
 */
package net.cyrivex.meteor_shower.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.cyrivex.meteor_shower.render.ClientRender;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ClearMeteorsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext buildContext,
                                Commands.CommandSelection environment) {

        // The requires predicate tests only the distribution, not any permission level.
        dispatcher.register(
                Commands.m_82127_("clearmeteors")
                        .requires(source -> FMLEnvironment.dist == Dist.CLIENT)
                        .executes(ClearMeteorsCommand::clearMeteors)
                        .then(Commands.m_82127_("all")
                                .executes(ClearMeteorsCommand::clearAllMeteors))
        );
    }

    private static int clearMeteors(CommandContext<CommandSourceStack> context) {
        // Repeats the distribution check so the handler still refuses to run outside the client,
        // returning 0 as the result.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            context.getSource().m_81352_(Component.m_237113_("此命令只能在客户端使用"));
            return 0;
        }

        // The count is taken before clearing and counts map entries, including null or not-m_6084_
        // ones skipped below, so it can exceed the number actually discarded.
        int count = ClientRender.fallenStars.size();
        if (count > 0) {
            ClientRender.fallenStars.values().forEach(entity -> {
                if (entity != null && entity.m_6084_()) {
                    entity.m_142687_(Entity.RemovalReason.DISCARDED);
                }
            });

            // Emptied only after the loop finishes iterating values(), and this also drops the
            // entries that were skipped.
            ClientRender.fallenStars.clear();

            context.getSource().m_288197_(() ->
                    Component.m_237113_("已清除 " + count + " 个流星实体"), true);
        } else {
            context.getSource().m_288197_(() ->
                    Component.m_237113_("当前没有流星实体需要清除"), true);
        }

        return count;
    }

    /**
     * Unlike clearMeteors, this always reports the count, even when it is 0, and returns it.
     */
    private static int clearAllMeteors(CommandContext<CommandSourceStack> context) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            context.getSource().m_81352_(Component.m_237113_("此命令只能在客户端使用"));
            return 0;
        }

        int count = ClientRender.fallenStars.size();

        ClientRender.fallenStars.values().forEach(entity -> {
            if (entity != null && entity.m_6084_()) {
                entity.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        });

        ClientRender.fallenStars.clear();

        context.getSource().m_288197_(() ->
                Component.m_237113_("已完全清除所有流星数据 (" + count + " 个实体)"), true);

        return count;
    }
}
