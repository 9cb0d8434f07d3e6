/*
 * Decides on each end-of-tick of one dimension whether a natural meteor shower starts. A shower
 * needs a night window, an elapsed per-level cooldown and a random roll whose chance is scaled by
 * moon phase. Two concurrent maps keyed by level hold the last shower time and the current
 * cooldown. The tick handler seeds them lazily, and forceShower and resetCooldown rewrite them. A
 * started shower is centered near a random player and passed to SpawnHandle.spawnMeteorShower with
 * a scale-dependent count, while getDebugInfo reads the same maps.
 */
package net.cyrivex.meteor_shower.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.cyrivex.meteor_shower.config.NaturalShowerConfig;
import net.cyrivex.meteor_shower.content.handle.SpawnHandle;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MeteorShowerEventManager {

    /**
     * Game time of the last shower per level; the cooldown counts from this value.
     */
    private static final Map<ServerLevel, Long> lastShowerTimes = new ConcurrentHashMap<>();
    /**
     * Cooldown length in ticks per level, redrawn only after a natural shower succeeds.
     */
    private static final Map<ServerLevel, Integer> showerCooldowns = new ConcurrentHashMap<>();

    // 流星雨规模枚举
    public enum ShowerScale {
        /**
         * Each scale keeps config handles rather than numbers, so get() reads the current setting
         * at every roll.
         */
        SMALL(NaturalShowerConfig.MIN_COUNT_SMALL, NaturalShowerConfig.MAX_COUNT_SMALL,
                NaturalShowerConfig.MIN_SIZE_SMALL, NaturalShowerConfig.MAX_SIZE_SMALL),
        MEDIUM(NaturalShowerConfig.MIN_COUNT_MEDIUM, NaturalShowerConfig.MAX_COUNT_MEDIUM,
                NaturalShowerConfig.MIN_SIZE_MEDIUM, NaturalShowerConfig.MAX_SIZE_MEDIUM),
        LARGE(NaturalShowerConfig.MIN_COUNT_LARGE, NaturalShowerConfig.MAX_COUNT_LARGE,
                NaturalShowerConfig.MIN_SIZE_LARGE, NaturalShowerConfig.MAX_SIZE_LARGE),
        EPIC(NaturalShowerConfig.MIN_COUNT_EPIC, NaturalShowerConfig.MAX_COUNT_EPIC,
                NaturalShowerConfig.MIN_SIZE_EPIC, NaturalShowerConfig.MAX_SIZE_EPIC);

        public final ForgeConfigSpec.IntValue minCountConfig;
        public final ForgeConfigSpec.IntValue maxCountConfig;
        public final ForgeConfigSpec.DoubleValue minSizeConfig;
        public final ForgeConfigSpec.DoubleValue maxSizeConfig;

        ShowerScale(ForgeConfigSpec.IntValue minCount, ForgeConfigSpec.IntValue maxCount,
                    ForgeConfigSpec.DoubleValue minSize, ForgeConfigSpec.DoubleValue maxSize) {
            this.minCountConfig = minCount;
            this.maxCountConfig = maxCount;
            this.minSizeConfig = minSize;
            this.maxSizeConfig = maxSize;
        }

        public int getRandomCount(RandomSource random) {
            int min = minCountConfig.get();
            int max = maxCountConfig.get();
            // The range is inclusive: min 5 and max 10 pass bound 6, giving 5 to 10.
            return min + random.m_188503_(max - min + 1);
        }

        public double getRandomSize(RandomSource random) {
            double min = minSizeConfig.get();
            double max = maxSizeConfig.get();
            // Linear blend between the bounds: a draw of 0.25 with min 1 and max 3 gives 1.5.
            return min + (random.m_188500_() * (max - min));
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // 只在服务端且世界更新完成时处理
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel serverLevel)) {
            // Only the END phase of a server-side level gets past this check, so the logic runs
            // once per server tick and never on clients.
            return;
        }

        // 只在主世界处理
        if (!serverLevel.m_46472_().equals(Level.f_46428_)) {
            return;
        }

        long currentTime = serverLevel.m_46467_();
        // Day time wraps modulo 24000 so that the same window applies every day; 37000 becomes
        // 13000.
        long dayTime = serverLevel.m_46468_() % 24000;

        // 1. 时间检查 - 必须在夜晚窗口期
        if (dayTime < NaturalShowerConfig.NIGHT_START_TIME.get() ||
                dayTime > NaturalShowerConfig.NIGHT_END_TIME.get()) {
            return;
        }

        // 2. 冷却检查 - 确保不频繁触发
        showerCooldowns.putIfAbsent(serverLevel, getRandomCooldown(serverLevel.f_46441_));
        // On a level's first night tick, putIfAbsent sets the last time to now, so a full cooldown
        // must pass before the first natural shower.
        lastShowerTimes.putIfAbsent(serverLevel, currentTime);

        long timeSinceLastShower = currentTime - lastShowerTimes.get(serverLevel);
        int currentCooldown = showerCooldowns.get(serverLevel);

        // Once the cooldown is over, the roll repeats on every qualifying tick until it succeeds,
        // so chance is a per-tick probability.
        if (timeSinceLastShower < currentCooldown) {
            return;
        }

        // 3. 计算触发概率
        double chance = NaturalShowerConfig.BASE_CHANCE.get() + NaturalShowerConfig.NIGHT_BONUS.get();

        // 月相影响
        int moonPhase = serverLevel.m_46941_();
        // Phases 3, 4 and 5 fall to default and keep the chance unchanged. For example, base 0.001
        // plus bonus 0.001 with a multiplier of 2.0 gives 0.004 per tick.
        switch (moonPhase) {
            case 0: // 满月
                chance *= NaturalShowerConfig.FULL_MOON_MULTIPLIER.get();
                break;
            case 1: // 亏凸月
            case 7: // 盈凸月
                chance *= NaturalShowerConfig.HALF_MOON_MULTIPLIER.get();
                break;
            case 2: // 下弦月
            case 6: // 上弦月
                chance *= NaturalShowerConfig.CRESCENT_MOON_MULTIPLIER.get();
                break;
            default:
                chance *= 1.0; // 蛾眉月（新月）
                break;
        }

        // 4. 随机概率检查
        if (serverLevel.f_46441_.m_188500_() < chance) {
            // Both maps reset after the call even when it returns early with no players, which
            // starts a new cooldown with no meteors spawned.
            triggerRandomShower(serverLevel);

            // 重置冷却
            lastShowerTimes.put(serverLevel, currentTime);
            showerCooldowns.put(serverLevel, getRandomCooldown(serverLevel.f_46441_));
        }
    }

    /**
     * Only the count comes from the chosen scale. The position comes from a random player, a
     * random point on a ring around that player, and the ground height there.
     */
    private static void triggerRandomShower(ServerLevel level) {
        // 1. 随机选择流星雨规模
        ShowerScale scale = getRandomScale(level.f_46441_);

        // 2. 选择参考玩家（用于定位流星雨可见区域）
        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return;

        ServerPlayer randomPlayer = players.get(level.f_46441_.m_188503_(players.size()));
        BlockPos playerPos = randomPlayer.m_20183_();

        // 3. 在玩家附近一定范围内随机生成流星雨中心点
        double radius = NaturalShowerConfig.SPAWN_RADIUS_MIN.get() +
                (level.f_46441_.m_188500_() * (NaturalShowerConfig.SPAWN_RADIUS_MAX.get() -
                        NaturalShowerConfig.SPAWN_RADIUS_MIN.get()));
        // Polar offset: radius 100 at angle π/2 gives offsetX ≈ 0 and offsetZ = 100.
        double angle = level.f_46441_.m_188500_() * 2 * Math.PI;

        double offsetX = Math.cos(angle) * radius;
        double offsetZ = Math.sin(angle) * radius;

        Vec3 centerPos = new Vec3(
                playerPos.m_123341_() + offsetX,
                playerPos.m_123342_(), // 先设在玩家高度
                playerPos.m_123343_() + offsetZ
        );

        // 4. 确定流星雨高度（在配置范围内随机）
        double height = NaturalShowerConfig.HEIGHT_MIN.get() +
                (level.f_46441_.m_188500_() * (NaturalShowerConfig.HEIGHT_MAX.get() -
                        NaturalShowerConfig.HEIGHT_MIN.get()));

        // 5. 调整到地面以上指定高度
        int groundHeight = level.m_6924_(
                Heightmap.Types.MOTION_BLOCKING,
                (int)centerPos.f_82479_,
                (int)centerPos.f_82481_
        );

        // The altitude comes from the ground at the truncated center column plus the random
        // height, so the player's Y in centerPos is only a placeholder.
        double spawnHeight = groundHeight + height;
        // spawnMeteorShower later receives height 0 because spawnCenter already holds the
        // altitude. It receives radius × 8 as the spread, so a 100-block ring distance spreads
        // meteors over a 1600-block square.
        Vec3 spawnCenter = new Vec3(centerPos.f_82479_, spawnHeight, centerPos.f_82481_);

        // 6. 调用生成方法
        int count = scale.getRandomCount(level.f_46441_);

        // 只调用一次生成方法
        SpawnHandle.spawnMeteorShower(
                level,
                spawnCenter,
                count,
                radius * 8, // 散布范围
                0           // 高度已在spawnCenter中考虑
        );
    }


    private static int getRandomCooldown(RandomSource random) {
        int min = NaturalShowerConfig.MIN_COOLDOWN.get();
        int max = NaturalShowerConfig.MAX_COOLDOWN.get();
        // Inclusive tick range, drawn the same way as getRandomCount.
        return min + random.m_188503_(max - min + 1);
    }

    private static ShowerScale getRandomScale(RandomSource random) {
        double roll = random.m_188500_();

        // Thresholds are cumulative. With SMALL 0.5, MEDIUM 0.3 and LARGE 0.15, a roll of 0.9
        // passes 0.5 and 0.8 but falls below 0.95, giving LARGE. Any roll at or above the sum of
        // all three gives EPIC.
        if (roll < NaturalShowerConfig.SMALL_SCALE_CHANCE.get()) {
            return ShowerScale.SMALL;
        } else if (roll < NaturalShowerConfig.SMALL_SCALE_CHANCE.get() +
                NaturalShowerConfig.MEDIUM_SCALE_CHANCE.get()) {
            return ShowerScale.MEDIUM;
        } else if (roll < NaturalShowerConfig.SMALL_SCALE_CHANCE.get() +
                NaturalShowerConfig.MEDIUM_SCALE_CHANCE.get() +
                NaturalShowerConfig.LARGE_SCALE_CHANCE.get()) {
            return ShowerScale.LARGE;
        } else {
            return ShowerScale.EPIC;
        }
    }

    // 强制触发流星雨
    public static void forceShower(ServerLevel level, ShowerScale scale) {
        // Skips the night, cooldown and chance checks. The shower centers on the player, 200
        // blocks above their Y rather than above ground, with a spread of 500.
        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return;

        ServerPlayer randomPlayer = players.get(level.f_46441_.m_188503_(players.size()));
        BlockPos playerPos = randomPlayer.m_20183_();

        double radius = 50.0; // 强制模式使用固定范围
        Vec3 centerPos = new Vec3(playerPos.m_123341_(), playerPos.m_123342_(), playerPos.m_123343_());
        double height = 200.0;

        Vec3 spawnCenter = new Vec3(centerPos.f_82479_, centerPos.f_82480_ + height, centerPos.f_82481_);
        int count = scale.getRandomCount(level.f_46441_);
        SpawnHandle.spawnMeteorShower(level, spawnCenter, count, radius * 10, 0);

        // Only the last time changes, so an existing cooldown now counts from the forced shower; a
        // missing one is seeded on the next night tick.
        lastShowerTimes.put(level, level.m_46467_());
    }

    // 重置冷却：冷却立即结束，下一个夜晚tick即可判定
    public static void resetCooldown(ServerLevel level) {
        int cooldown = showerCooldowns.computeIfAbsent(level, l -> getRandomCooldown(level.f_46441_));
        // Backdating by exactly the cooldown makes timeSinceLastShower equal to it, which passes
        // the < check on the next night tick.
        lastShowerTimes.put(level, level.m_46467_() - cooldown);
    }

    public static String getDebugInfo(ServerLevel level) {
        // Levels never touched by a night tick, a force or a reset report as uninitialized.
        if (!lastShowerTimes.containsKey(level)) {
            return "未初始化";
        }

        long currentTime = level.m_46467_();
        long timeSinceLast = currentTime - lastShowerTimes.get(level);
        int cooldown = showerCooldowns.getOrDefault(level, 0);

        // Progress is capped at 100%: 6000 of 12000 ticks shows 50.0%.
        double progress = Math.min(1.0, (double)timeSinceLast / cooldown);
        return String.format("冷却进度: %.1f%% (%d/%d ticks)",
                progress * 100, timeSinceLast, cooldown);
    }
}
