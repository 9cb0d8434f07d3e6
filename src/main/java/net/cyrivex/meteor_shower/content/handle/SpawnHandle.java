/*
 * Spawns a meteor shower by laying meteors on a jittered square grid around a center point. Each
 * meteor is registered with ServerEntityManager and then broadcast to all players as a
 * GenStarEntityMessage carrying the same position, velocity and id, so both sides hold matching
 * copies. The class also keeps two advancement ids and a helper that completes an advancement for
 * a server player.
 */
package net.cyrivex.meteor_shower.content.handle;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.network.GenStarEntityMessage;
import net.cyrivex.meteor_shower.server.ServerEntityManager;
import net.minecraft.Util;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class SpawnHandle {
    //进度
    public static final ResourceLocation ROOT = new ResourceLocation(Star_rain.MODID, "root");
    public static final ResourceLocation STAR_DUST = new ResourceLocation(Star_rain.MODID, "star_dust");

    /**
     * Awards every remaining criterion of the advancement; a player that is not a ServerPlayer gets
     * nothing.
     */
    public static void grantCriterion(Player player, ResourceLocation id) {
        if (player instanceof ServerPlayer serverPlayer) {
            Advancement advancement = serverPlayer.m_284548_().m_7654_().m_129889_().m_136041_(id);
            // An id with no loaded advancement is skipped quietly instead of failing.
            if (advancement == null) {
                return;
            }
            AdvancementProgress progress = serverPlayer.m_8960_().m_135996_(advancement);
            // Progress that already reports complete is left alone; otherwise each listed
            // criterion is awarded in turn.
            if (!progress.m_8193_()) {
                for (String criterion : progress.m_8219_()) {
                    serverPlayer.m_8960_().m_135988_(advancement, criterion);
                }
            }
        }
    }

    public static void SpawnNormal(ServerLevel level, Vec3 pos){
    }

    public static void spawnMeteorShower(ServerLevel level, Vec3 center,
                                         int count, double radius, double height) {
        // 流星雨参数
        double angle = 88.0; // 角度（度数）
        // Gravity is drawn once per call, so every meteor in one shower falls at the same vertical
        // speed.
        double gravity = 0.1 + level.f_46441_.m_188500_() * 0.3; // 0.1-0.4范围内的随机重力

        // 计算网格布局
        int gridSize = (int) Math.ceil(Math.sqrt(count));
        // gridSize is the smallest square side that holds count cells: count 10 gives 4, and
        // radius 100 then gives spacing 50. With count 0 the loop never runs.
        double spacing = 2 * radius / gridSize;

        for (int i = 0; i < count; i++) {
            // 计算网格位置 + 随机偏移
            int row = i / gridSize;
            // Cells fill row by row from the minimum X/Z corner; with gridSize 4, i=5 lands in row
            // 1, column 1.
            int col = i % gridSize;

            // Jitter stays within ±40% of a cell, so neighbouring meteors keep at least 0.2
            // spacing between them and stay in their own cells.
            double randomOffsetX = (level.f_46441_.m_188500_() - 0.5) * spacing * 0.8;
            double randomOffsetZ = (level.f_46441_.m_188500_() - 0.5) * spacing * 0.8;

            double baseX = center.f_82479_ - radius + col * spacing;
            double baseZ = center.f_82481_ - radius + row * spacing;

            double x = baseX + randomOffsetX;
            double z = baseZ + randomOffsetZ;
            double y = center.f_82480_ + height;

            // 角度转换为水平速度方向（在XZ平面）
            double horizontalSpeed = 0.8 + level.f_46441_.m_188500_() * 1.0; // 0.8-1.8的水平散度

            // The fixed 88° heading points every meteor almost straight along +Z. A horizontal
            // speed of 1.0 gives speedX ≈ 0.035 and speedZ ≈ 0.999, and only the magnitude varies
            // per meteor.
            double horizontalAngle = Math.toRadians(angle);

            // 计算X和Z的速度分量（在水平面上）
            double speedX = horizontalSpeed * Math.cos(horizontalAngle);
            double speedZ = horizontalSpeed * Math.sin(horizontalAngle);
            double speedY = -gravity; // 垂直方向向下

            // 生成流星实体
            int id = (int)(Util.m_137550_() % Integer.MAX_VALUE) + i;

            ServerEntityManager.addStar(x, y, z, speedX, speedY, speedZ, id);

            // The message reuses the exact values passed to addStar, so the server record and the
            // client copy stay matched by id.
            GenStarEntityMessage msg = new GenStarEntityMessage(x, y, z, speedX, speedY, speedZ, id);
            Star_rain.sendToAllPlayers(msg, level);
        }
    }
}
