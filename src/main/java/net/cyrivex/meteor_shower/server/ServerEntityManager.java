/*
 * Tracks spawned stars on the server so that players who log in later still receive them. addStar
 * and removeStar maintain a concurrent map keyed by entity id. One second after login, every star
 * younger than 30 seconds is sent to that player as a GenStarEntityMessage, and older stars are
 * dropped from the map during that pass. getActiveStars returns a copied list, so callers do not
 * iterate the live map.
 */
package net.cyrivex.meteor_shower.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.network.GenStarEntityMessage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber
public class ServerEntityManager {
    /**
     * ConcurrentHashMap lets syncStarsToPlayer remove entries while iterating values() without a
     * ConcurrentModificationException.
     */
    private static final ConcurrentHashMap<Integer, StarInfo> activeStars = new ConcurrentHashMap<>();

    public static class StarInfo {
        public final double x, y, z;
        public final double xSpeed, ySpeed, zSpeed;
        public final long creationTime;
        public final int entityId;

        public StarInfo(double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int entityId) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.xSpeed = xSpeed;
            this.ySpeed = ySpeed;
            this.zSpeed = zSpeed;
            this.entityId = entityId;
            // The age is measured in wall-clock milliseconds from construction, so the 30-second
            // limit does not depend on server tick rate.
            this.creationTime = System.currentTimeMillis();
        }
    }

    public static void addStar(double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int entityId) {
        // A duplicate entityId replaces the earlier entry and resets its age to zero.
        activeStars.put(entityId, new StarInfo(x, y, z, xSpeed, ySpeed, zSpeed, entityId));
    }

    public static void removeStar(int entityId) {
        activeStars.remove(entityId);
    }

    public static List<StarInfo> getActiveStars() {
        return new ArrayList<>(activeStars.values());
    }

    public static void syncStarsToPlayer(ServerPlayer player) {
        if (activeStars.isEmpty()) {
            return;
        }
        
        // 为每个存在的星星发送同步包
        for (StarInfo star : activeStars.values()) {
            // 跳过并移除超过30秒的星星
            if (System.currentTimeMillis() - star.creationTime > 30000) {
                // Example: a star created at 1000 ms and synced at 32000 ms has age 31000 > 30000,
                // so it is removed here and not sent. An age of exactly 30000 is still sent.
                activeStars.remove(star.entityId);
                continue;
            }
            
            GenStarEntityMessage message = new GenStarEntityMessage(
                    star.x, star.y, star.z,
                    star.xSpeed, star.ySpeed, star.zSpeed,
                    star.entityId
            );
            // Each message goes only to the joining player, not to everyone online.
            Star_rain.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Players that are not ServerPlayer instances get no sync.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // 延迟同步，确保玩家完全加入服务器
            // 1秒后在服务器线程上同步，不阻塞服务器
            CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS, serverPlayer.getServer())
                    .execute(() -> syncStarsToPlayer(serverPlayer));
        }
    }

    public static void clearAllStars() {
        // Once cleared, later logins receive no stars until addStar is called again.
        activeStars.clear();
    }

    public static int getActiveStarCount() {
        return activeStars.size();
    }
}
