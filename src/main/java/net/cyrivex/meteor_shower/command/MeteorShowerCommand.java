/*
 * Registers a command that spawns a meteor shower through SpawnHandle at a given position, plus a
 * help branch that prints its usage. Arguments nest as position, count, then optional radius and
 * height. Each executes node calls spawnMeteorShower, filling missing values with defaults of 50
 * for radius and 100 for height. The argument types enforce the ranges: count 1 to 1000, radius 1
 * to 500, height 10 to 500. The result is the meteor count on success and 0 if spawning throws.
 */
package net.cyrivex.meteor_shower.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.cyrivex.meteor_shower.content.handle.SpawnHandle;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class MeteorShowerCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext buildContext,
                                Commands.CommandSelection environment) {

        // Gated by source.m_6761_(2), which the help text describes as permission level 2. Count
        // is mandatory because the position node has no executes, and height hangs under radius,
        // so it cannot be given alone. Example: /meteor_shower 0 100 0 100 100 150 gives position
        // (0,100,0), count 100, radius 100 and height 150. /meteor_shower ~ ~100 ~ 50 gives count
        // 50 with the defaults radius 50 and height 100.
        dispatcher.register(
                Commands.m_82127_("meteor_shower")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("position", Vec3Argument.m_120841_())
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 1000))
                                        .executes(context -> spawnMeteorShower(
                                                context,
                                                Vec3Argument.m_120844_(context, "position"),
                                                IntegerArgumentType.getInteger(context, "count"),
                                                50.0,
                                                100.0
                                        ))
                                        .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(1.0, 500.0))
                                                .executes(context -> spawnMeteorShower(
                                                        context,
                                                        Vec3Argument.m_120844_(context, "position"),
                                                        IntegerArgumentType.getInteger(context, "count"),
                                                        DoubleArgumentType.getDouble(context, "radius"),
                                                        100.0
                                                ))
                                                .then(Commands.m_82129_("height", DoubleArgumentType.doubleArg(10.0, 500.0))
                                                        .executes(context -> spawnMeteorShower(
                                                                context,
                                                                Vec3Argument.m_120844_(context, "position"),
                                                                IntegerArgumentType.getInteger(context, "count"),
                                                                DoubleArgumentType.getDouble(context, "radius"),
                                                                DoubleArgumentType.getDouble(context, "height")
                                                        ))
                                                )
                                        )
                                )
                        )
                        .then(Commands.m_82127_("help")
                                .executes(MeteorShowerCommand::showHelp))
        );
    }

    /**
     * Parameters arrive already range-checked by their argument types, and the method adds no
     * validation of its own.
     */
    private static int spawnMeteorShower(CommandContext<CommandSourceStack> context,
                                         Vec3 position,
                                         int count,
                                         double radius,
                                         double height) {
        try {
            CommandSourceStack source = context.getSource();
            // Spawns in the level of the command source.
            ServerLevel level = source.m_81372_();


            // Any exception from spawning skips the success message and is turned into an error
            // reply below.
            SpawnHandle.spawnMeteorShower(level, position, count, radius, height);

            // Coordinates, radius and height are printed to one decimal place, so 12.345 shows as
            // 12.3.
            source.m_288197_(() -> Component.m_237113_(
                            String.format("§a已生成 %d 颗流星雨！位置: (%.1f, %.1f, %.1f), 半径: %.1fm, 高度: %.1fm",
                                    count, position.f_82479_, position.f_82480_, position.f_82481_, radius, height)),
                    true);

            // The command result is the number of meteors requested, for example 100, rather than
            // 1.
            return count;

        } catch (Exception e) {
            // If getMessage returns null, string concatenation puts the text null in the reply.
            context.getSource().m_81352_(Component.m_237113_("§c生成流星雨时发生错误: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Prints fixed usage lines, whose quoted ranges and defaults must be kept in step with
     * register by hand.
     */
    private static int showHelp(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        source.m_288197_(() -> Component.m_237113_("§6=== 流星雨生成命令帮助 ==="), false);
        source.m_288197_(() -> Component.m_237113_("§e/meteor_shower <坐标> <数量> [半径] [高度]"), false);
        source.m_288197_(() -> Component.m_237113_("§7- 坐标: 流星雨中心位置 (x y z)"), false);
        source.m_288197_(() -> Component.m_237113_("§7- 数量: 流星数量 (1-1000)"), false);
        source.m_288197_(() -> Component.m_237113_("§7- 半径: 水平扩散半径，默认50米 (1-500)"), false);
        source.m_288197_(() -> Component.m_237113_("§7- 高度: 生成高度，默认100米 (10-500)"), false);
        source.m_288197_(() -> Component.m_237113_("§e示例:"), false);
        // The tildes make the position relative to the source, so this spawns 50 meteors centred
        // 100 blocks above it.
        source.m_288197_(() -> Component.m_237113_("§b/meteor_shower ~ ~100 ~ 50"), false);
        source.m_288197_(() -> Component.m_237113_("§b/meteor_shower 0 100 0 100 100 150"), false);
        source.m_288197_(() -> Component.m_237113_("§7需要权限等级2才能使用此命令"), false);

        return 1;
    }
}
