/*
 * Registers a reload_trail_config command with the Brigadier dispatcher. Running it reloads the
 * trail JSON through TrailConfig.reload and reports the outcome to the command source, returning 1
 * on success and 0 on failure.
 */
package net.cyrivex.meteor_shower.command;

import com.mojang.brigadier.CommandDispatcher;

import net.cyrivex.meteor_shower.config.TrailConfig;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class ReloadTrailConfigCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext context,
                                Commands.CommandSelection selection) {
        dispatcher.register(Commands.m_82127_("reload_trail_config")
                .requires(p -> p.m_6761_(2))
                .executes(ctx -> {
                    try {
                        TrailConfig.reload();
                        ctx.getSource().m_288197_(() ->
                                        Component.m_237113_("§a拖尾配置已重新加载"),
                                false);
                        return 1;
                    } catch (Exception e) {
                        ctx.getSource().m_81352_(
                                Component.m_237113_("§c重载拖尾配置失败: " + e.getMessage())
                        );
                        return 0;
                    }
                }));
    }
}
