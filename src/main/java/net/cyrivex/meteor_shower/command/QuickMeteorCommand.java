/*
 * Registers a command with one child per entry in PRESETS plus a list child that prints every
 * preset. Each preset child spawns that preset's shower through SpawnHandle at the source's
 * position. A preset fixes count, radius and height together, so callers choose only a name. The
 * spawn handler returns the preset's count on success and 0 if spawning throws.
 */
package net.cyrivex.meteor_shower.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.cyrivex.meteor_shower.content.handle.SpawnHandle;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class QuickMeteorCommand {

    /**
     * Immutable value holder: name becomes a command word, and description is used only in
     * feedback text.
     */
    public static class MeteorPreset {
        public final String name;
        public final int count;
        public final double radius;
        public final double height;
        public final String description;

        public MeteorPreset(String name, int count, double radius, double height, String description) {
            this.name = name;
            this.count = count;
            this.radius = radius;
            this.height = height;
            this.description = description;
        }
    }

    /**
     * This order is the order list prints. Names must differ from each other and from list, since
     * all become children of the same node.
     */
    private static final MeteorPreset[] PRESETS = {
            new MeteorPreset("small", 10, 30.0, 80.0, "小型流星雨"),
            new MeteorPreset("medium", 50, 60.0, 100.0, "中型流星雨"),
            new MeteorPreset("large", 150, 100.0, 120.0, "大型流星雨"),
            new MeteorPreset("epic", 300, 150.0, 150.0, "史诗级流星雨")
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                               CommandBuildContext buildContext,
                               Commands.CommandSelection environment) {

        LiteralArgumentBuilder<CommandSourceStack> builder =
            Commands.m_82127_("quick_meteor")
                    .requires(source -> source.m_6761_(2));

        // The loop variable is a fresh, effectively final binding on each pass, so each lambda
        // keeps its own preset.
        for (MeteorPreset preset : PRESETS) {
            builder.then(Commands.m_82127_(preset.name)
                    .executes(context -> spawnPresetMeteor(context.getSource(), preset)));
        }

        builder.then(Commands.m_82127_("list")
                .executes(context -> listPresets(context.getSource())));

        dispatcher.register(builder);
    }

    private static int spawnPresetMeteor(CommandSourceStack source, MeteorPreset preset) {
        try {
            ServerLevel level = source.m_81372_();
            // The spawn centre is source.m_81371_(). For example, medium gives 50 meteors within
            // radius 60 at height 100 around it.
            Vec3 position = source.m_81371_();

            SpawnHandle.spawnMeteorShower(level, position, preset.count, preset.radius, preset.height);

            source.m_288197_(() -> Component.m_237113_(
                String.format("§a已生成%s！共%d颗流星，半径%.1fm，高度%.1fm",
                    preset.description, preset.count, preset.radius, preset.height)),
                true);

            return preset.count;

        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§c生成流星雨时发生错误: " + e.getMessage()));
            return 0;
        }
    }

    private static int listPresets(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§6=== 流星雨预设列表 ==="), false);

        for (MeteorPreset preset : PRESETS) {
            // %.0f rounds radius and height to whole numbers, so 60.0 prints as 60.
            source.m_288197_(() -> Component.m_237113_(
                String.format("§e/quick_meteor %s §7- %s (数量:%d, 半径:%.0fm, 高度:%.0fm)",
                    preset.name, preset.description, preset.count, preset.radius, preset.height)),
                false);
        }

        source.m_288197_(() -> Component.m_237113_("§7使用 §b/quick_meteor <预设名> §7来快速生成"), false);
        return 1;
    }


}
