/*
 * Declares the natural meteor shower settings as Forge config values and builds them into one spec
 * inside a static initializer. Each public field is a handle to one setting. The push and pop
 * calls nest the settings into sections under a single top-level section. SPEC is built only after
 * every value is defined and every section is closed.
 */
package net.cyrivex.meteor_shower.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class NaturalShowerConfig {
    /**
     * Tracks the current section path while the static block runs, so the order of push, define
     * and pop decides which section each key lands in.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    // 基础配置
    public static final ForgeConfigSpec.DoubleValue BASE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue NIGHT_BONUS;
    public static final ForgeConfigSpec.IntValue NIGHT_START_TIME;
    public static final ForgeConfigSpec.IntValue NIGHT_END_TIME;
    public static final ForgeConfigSpec.IntValue MIN_COOLDOWN;
    public static final ForgeConfigSpec.IntValue MAX_COOLDOWN;

    // 数量范围
    public static final ForgeConfigSpec.IntValue MIN_COUNT_SMALL;
    public static final ForgeConfigSpec.IntValue MAX_COUNT_SMALL;
    public static final ForgeConfigSpec.IntValue MIN_COUNT_MEDIUM;
    public static final ForgeConfigSpec.IntValue MAX_COUNT_MEDIUM;
    public static final ForgeConfigSpec.IntValue MIN_COUNT_LARGE;
    public static final ForgeConfigSpec.IntValue MAX_COUNT_LARGE;
    public static final ForgeConfigSpec.IntValue MIN_COUNT_EPIC;
    public static final ForgeConfigSpec.IntValue MAX_COUNT_EPIC;

    // 尺寸范围
    public static final ForgeConfigSpec.DoubleValue MIN_SIZE_SMALL;
    public static final ForgeConfigSpec.DoubleValue MAX_SIZE_SMALL;
    public static final ForgeConfigSpec.DoubleValue MIN_SIZE_MEDIUM;
    public static final ForgeConfigSpec.DoubleValue MAX_SIZE_MEDIUM;
    public static final ForgeConfigSpec.DoubleValue MIN_SIZE_LARGE;
    public static final ForgeConfigSpec.DoubleValue MAX_SIZE_LARGE;
    public static final ForgeConfigSpec.DoubleValue MIN_SIZE_EPIC;
    public static final ForgeConfigSpec.DoubleValue MAX_SIZE_EPIC;

    // 生成范围配置
    public static final ForgeConfigSpec.DoubleValue SPAWN_RADIUS_MIN;
    public static final ForgeConfigSpec.DoubleValue SPAWN_RADIUS_MAX;
    public static final ForgeConfigSpec.IntValue HEIGHT_MIN;
    public static final ForgeConfigSpec.IntValue HEIGHT_MAX;

    // 月相影响配置
    public static final ForgeConfigSpec.DoubleValue FULL_MOON_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue HALF_MOON_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue CRESCENT_MOON_MULTIPLIER;

    // 规模概率配置
    public static final ForgeConfigSpec.DoubleValue SMALL_SCALE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue MEDIUM_SCALE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue LARGE_SCALE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue EPIC_SCALE_CHANCE;

    // 星尘奖励配置
    public static final ForgeConfigSpec.BooleanValue DISABLE_STAR_DUST;
    public static final ForgeConfigSpec.IntValue TELESCOPE_OBSERVE_RADIUS;

    static {
        BUILDER.push("自然流星雨配置");

        BUILDER.push("概率配置");
        // Both this and night_bonus are limited to 0.0 to 1.0 like any probability, and this
        // default of 0.001 is a chance per tick.
        BASE_CHANCE = BUILDER.comment("基础触发概率（每tick）")
                .defineInRange("base_chance", 0.001, 0.0, 1.0);
        NIGHT_BONUS = BUILDER.comment("夜晚额外概率加成")
                .defineInRange("night_bonus", 0.002, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("时间配置");
        // Times are day ticks from 0 to 24000; the defaults give a night window from 13000 to
        // 23000, which is 10000 ticks long.
        NIGHT_START_TIME = BUILDER.comment("夜晚开始时间（游戏时间）")
                .defineInRange("night_start_time", 13000, 0, 24000);
        NIGHT_END_TIME = BUILDER.comment("夜晚结束时间（游戏时间）")
                .defineInRange("night_end_time", 23000, 0, 24000);
        // Both cooldown bounds share the 1000 to 100000 range; the defaults of 12000 and 48000
        // ticks are 10 and 40 minutes at the standard 20 ticks per second.
        MIN_COOLDOWN = BUILDER.comment("最短冷却时间（ticks）")
                .defineInRange("min_cooldown", 12000, 1000, 100000);
        MAX_COOLDOWN = BUILDER.comment("最长冷却时间（ticks）")
                .defineInRange("max_cooldown", 48000, 1000, 100000);
        BUILDER.pop();

        BUILDER.push("数量配置");
        // Allowed count ranges widen with scale, from 1 to 50 for small up to 20 to 500 for epic,
        // and each default minimum equals the previous scale's default maximum (15, 30, 60).
        MIN_COUNT_SMALL = BUILDER.comment("小型流星雨最少数量")
                .defineInRange("min_count_small", 5, 1, 50);
        MAX_COUNT_SMALL = BUILDER.comment("小型流星雨最多数量")
                .defineInRange("max_count_small", 15, 1, 50);
        MIN_COUNT_MEDIUM = BUILDER.comment("中型流星雨最少数量")
                .defineInRange("min_count_medium", 15, 5, 100);
        MAX_COUNT_MEDIUM = BUILDER.comment("中型流星雨最多数量")
                .defineInRange("max_count_medium", 30, 5, 100);
        MIN_COUNT_LARGE = BUILDER.comment("大型流星雨最少数量")
                .defineInRange("min_count_large", 30, 10, 200);
        MAX_COUNT_LARGE = BUILDER.comment("大型流星雨最多数量")
                .defineInRange("max_count_large", 60, 10, 200);
        MIN_COUNT_EPIC = BUILDER.comment("史诗级流星雨最少数量")
                .defineInRange("min_count_epic", 60, 20, 500);
        MAX_COUNT_EPIC = BUILDER.comment("史诗级流星雨最多数量")
                .defineInRange("max_count_epic", 150, 20, 500);
        BUILDER.pop();

        BUILDER.push("尺寸配置");
        // Size ranges also widen with scale, from 0.05 to 1.0 for small up to 0.2 to 3.0 for epic;
        // unlike the counts, the default ranges overlap, for example small ends at 0.3 while
        // medium starts at 0.2.
        MIN_SIZE_SMALL = BUILDER.comment("小型流星雨最小尺寸")
                .defineInRange("min_size_small", 0.1D, 0.05, 1.0);
        MAX_SIZE_SMALL = BUILDER.comment("小型流星雨最大尺寸")
                .defineInRange("max_size_small", 0.3D, 0.05, 1.0);
        MIN_SIZE_MEDIUM = BUILDER.comment("中型流星雨最小尺寸")
                .defineInRange("min_size_medium", 0.2D, 0.1, 1.5);
        MAX_SIZE_MEDIUM = BUILDER.comment("中型流星雨最大尺寸")
                .defineInRange("max_size_medium", 0.5D, 0.1, 1.5);
        MIN_SIZE_LARGE = BUILDER.comment("大型流星雨最小尺寸")
                .defineInRange("min_size_large", 0.3D, 0.15, 2.0);
        MAX_SIZE_LARGE = BUILDER.comment("大型流星雨最大尺寸")
                .defineInRange("max_size_large", 0.8D, 0.15, 2.0);
        MIN_SIZE_EPIC = BUILDER.comment("史诗级流星雨最小尺寸")
                .defineInRange("min_size_epic", 0.5D, 0.2, 3.0);
        MAX_SIZE_EPIC = BUILDER.comment("史诗级流星雨最大尺寸")
                .defineInRange("max_size_epic", 1.2D, 0.2, 3.0);
        BUILDER.pop();

        // 生成范围配置
        BUILDER.push("生成范围配置");
        // The radius bounds have different allowed ranges, 400 to 8000 for the minimum and 800 to
        // 12000 for the maximum; the defaults give a band from 1200 to 4000.
        SPAWN_RADIUS_MIN = BUILDER.comment("最小生成半径（相对于玩家）")
                .defineInRange("spawn_radius_min", 1200D, 400D, 8000D);
        SPAWN_RADIUS_MAX = BUILDER.comment("最大生成半径（相对于玩家）")
                .defineInRange("spawn_radius_max", 4000D, 800D, 12000D);
        HEIGHT_MIN = BUILDER.comment("最小生成高度")
                .defineInRange("height_min", 200, 100, 800);
        HEIGHT_MAX = BUILDER.comment("最大生成高度")
                .defineInRange("height_max", 400, 200, 1000);
        BUILDER.pop();

        // 月相影响配置
        BUILDER.push("月相影响配置");
        // Every moon multiplier has a floor of 1.0, so none can lower the chance; the ceilings
        // shrink from 10.0 to 5.0 and 3.0.
        FULL_MOON_MULTIPLIER = BUILDER.comment("满月时的概率倍数")
                .defineInRange("full_moon_multiplier", 3.0D, 1.0, 10.0);
        HALF_MOON_MULTIPLIER = BUILDER.comment("上弦月/下弦月时的概率倍数")
                .defineInRange("half_moon_multiplier", 2.0D, 1.0, 5.0);
        CRESCENT_MOON_MULTIPLIER = BUILDER.comment("盈凸月/亏凸月时的概率倍数")
                .defineInRange("crescent_moon_multiplier", 1.5D, 1.0, 3.0);
        BUILDER.pop();

        // 规模概率配置
        BUILDER.push("规模概率配置");
        // The four scale defaults 0.6, 0.25, 0.1 and 0.05 sum to 1.0, and each value is
        // range-checked on its own between 0.0 and 1.0.
        SMALL_SCALE_CHANCE = BUILDER.comment("小型规模概率")
                .defineInRange("small_scale_chance", 0.6D, 0.0, 1.0);
        MEDIUM_SCALE_CHANCE = BUILDER.comment("中型规模概率")
                .defineInRange("medium_scale_chance", 0.25D, 0.0, 1.0);
        LARGE_SCALE_CHANCE = BUILDER.comment("大型规模概率")
                .defineInRange("large_scale_chance", 0.1D, 0.0, 1.0);
        EPIC_SCALE_CHANCE = BUILDER.comment("史诗级规模概率")
                .defineInRange("epic_scale_chance", 0.05D, 0.0, 1.0);
        BUILDER.pop();

        // 星尘奖励配置
        BUILDER.push("星尘奖励配置");
        // A boolean takes define because it has no range; the default of false leaves star dust
        // rewards on.
        DISABLE_STAR_DUST = BUILDER.comment("禁用望远镜观测流星获得星尘")
                .define("disable_star_dust", false);
        TELESCOPE_OBSERVE_RADIUS = BUILDER.comment("望远镜观测半径（各轴方块数）")
                .defineInRange("telescope_observe_radius", 64, 1, 1024);
        BUILDER.pop();

        // Closes the top-level section opened first, so the balanced pushes and pops leave the
        // builder at the root when build runs.
        BUILDER.pop(); // 关闭主配置分类
        SPEC = BUILDER.build();
    }
}
