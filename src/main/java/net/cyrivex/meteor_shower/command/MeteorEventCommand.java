/*
 * Registers a command tree with status, force and reset branches that read or drive
 * MeteorShowerEventManager for the command source's level. Each handler first requires
 * level.m_46472_() to equal Level.f_46428_, which its messages call the main world. Otherwise it
 * sends an error and returns 0; success returns 1. The force branch turns a free word into a
 * ShowerScale constant before delegating.
 */
package net.cyrivex.meteor_shower.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.cyrivex.meteor_shower.event.MeteorShowerEventManager;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MeteorEventCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext buildContext,
                                Commands.CommandSelection environment) {

        // Every branch sits under one requires check of source.m_6761_(2). The root node has no
        // executes, so status, force or reset must follow it.
        dispatcher.register(
                Commands.m_82127_("meteorevent")
                        .requires(source -> source.m_6761_(2))

                        .then(Commands.m_82127_("status")
                                .executes(MeteorEventCommand::showStatus))

                        .then(Commands.m_82127_("force")
                                .then(Commands.m_82129_("scale", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            // These four suggestions are only hints: word()
                                            // accepts any single word, and forceShower rejects
                                            // words with no matching ShowerScale.
                                            builder.suggest("small");
                                            builder.suggest("medium");
                                            builder.suggest("large");
                                            builder.suggest("epic");
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> forceShower(ctx, StringArgumentType.getString(ctx, "scale")))))

                        .then(Commands.m_82127_("reset")
                                .executes(MeteorEventCommand::resetCooldown))
        );
    }

    private static int showStatus(CommandContext<CommandSourceStack> context) {
        ServerLevel level = context.getSource().m_81372_();

        // Checked before touching the manager, so in any other level the status is never read and
        // the result is 0.
        if (!level.m_46472_().equals(Level.f_46428_)) {
            context.getSource().m_81352_(Component.m_237113_("只能在主世界查看状态"));
            return 0;
        }

        // The shown text is whatever getDebugInfo returns for this level, behind a fixed label.
        String debugInfo = MeteorShowerEventManager.getDebugInfo(level);
        context.getSource().m_288197_(() ->
                Component.m_237113_("流星雨事件系统状态: " + debugInfo), false);

        return 1;
    }

    private static int forceShower(CommandContext<CommandSourceStack> context, String scaleStr) {
        ServerLevel level = context.getSource().m_81372_();

        if (!level.m_46472_().equals(Level.f_46428_)) {
            context.getSource().m_81352_(Component.m_237113_("只能在主世界触发流星雨"));
            return 0;
        }

        MeteorShowerEventManager.ShowerScale scale;
        try {
            // Upper-cases with Locale.ROOT so matching does not depend on the server locale. For
            // example, "Epic" is looked up as "EPIC", and a word with no matching constant makes
            // valueOf throw IllegalArgumentException.
            scale = MeteorShowerEventManager.ShowerScale.valueOf(scaleStr.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            context.getSource().m_81352_(Component.m_237113_("无效的规模参数: " + scaleStr));
            context.getSource().m_81352_(Component.m_237113_("可用选项: small, medium, large, epic"));
            return 0;
        }

        // Reached only after parsing succeeds, so an invalid word never gets to the manager.
        MeteorShowerEventManager.forceShower(level, scale);

        // Echoes the constant's name in lower case, so the input MEDIUM is reported as medium.
        context.getSource().m_288197_(() ->
                        Component.m_237113_("已强制触发" + scale.name().toLowerCase(Locale.ROOT) + "级流星雨"),
                true);

        return 1;
    }

    private static int resetCooldown(CommandContext<CommandSourceStack> context) {
        ServerLevel level = context.getSource().m_81372_();

        if (!level.m_46472_().equals(Level.f_46428_)) {
            context.getSource().m_81352_(Component.m_237113_("只能在主世界重置冷却"));
            return 0;
        }

        // The reset is delegated per level; the command itself keeps no cooldown state.
        MeteorShowerEventManager.resetCooldown(level);
        context.getSource().m_288197_(() ->
                Component.m_237113_("已重置流星雨冷却时间"), true);

        return 1;
    }
}
