/*
 * Rewards a server-side player with one star dust when they stop using the telescope while a
 * tracked star lies within the configured radius and is not yet in their usedStars list.
 * isNearMeteorShower both tests the stars and stores the first match in cache_starInfo.
 * onStopUsingTelescope then files that star under the player's UUID. Both fields are static and
 * shared by all players, and the cache is only meaningful right after the check in the same call.
 */
package net.cyrivex.meteor_shower.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.cyrivex.meteor_shower.config.NaturalShowerConfig;
import net.cyrivex.meteor_shower.content.handle.SpawnHandle;
import net.cyrivex.meteor_shower.init.SRItems;
import net.cyrivex.meteor_shower.server.ServerEntityManager;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TelescopeEventHandler {
    /**
     * 玩家停止使用望远镜
     */
    public static void onStopUsingTelescope(Player player) {
        if (NaturalShowerConfig.DISABLE_STAR_DUST.get()) {
            return;
        }
        // Client side gets nothing. The reward, cooldown and usedStars record all happen on the
        // server.
        if (player.m_9236_().f_46443_) {
            return;
        }
        // 检查玩家是否在流星雨区域
        if (isNearMeteorShower(player)) {
            // The reward path runs only when m_41519_ returns false for STAR_DUST. The m_41524_
            // call below, with 2400, uses the same STAR_DUST key.
            if (!player.m_36335_().m_41519_(SRItems.STAR_DUST.get())) {
                // 给玩家奖励
                giveStarDustReward((ServerPlayer) player);
                // 添加2分钟冷却时间
                player.m_36335_().m_41524_(SRItems.STAR_DUST.get(), 2400);
                // 防重复领取
                if (usedStars.containsKey(player.m_20148_())) {
                    // Both branches end with cache_starInfo in the player's list, and a player's
                    // first claim creates that list.
                    usedStars.getOrDefault(player.m_20148_(),new ArrayList<>()).add(cache_starInfo);
                } else {
                    ArrayList<ServerEntityManager.StarInfo> value = new ArrayList<>();
                    value.add(cache_starInfo);
                    usedStars.put(player.m_20148_(), value);
                }
                SpawnHandle.grantCriterion(player, SpawnHandle.STAR_DUST);
                // 播放音效
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.0F);
            }
        }
    }

    /**
     * Keyed by player UUID. Lists only grow here, by one entry per successful claim, and
     * isNearMeteorShower reads the same lists.
     */
    public static HashMap<UUID, List<ServerEntityManager.StarInfo>> usedStars = new HashMap<>();

    //获取正在使用处于区域中的流星资料
    private static ServerEntityManager.StarInfo cache_starInfo;

    /**
     * 检查玩家是否在流星雨区域
     */
    private static boolean isNearMeteorShower(Player player) {
        //有流星雨才加
        return ServerEntityManager.getActiveStarCount() > 0 &&
                ServerEntityManager.getActiveStars().stream().anyMatch(
                        starInfo -> {
                            // 检查玩家是否在流星雨区域
                            boolean observable =
                                    //判断这个用户有没有使用过
                                    !usedStars.getOrDefault(player.m_20148_(),new ArrayList<>()).contains(starInfo) &&
                                    //先判断他们的X
                                    starInfo.x - player.m_20185_() < NaturalShowerConfig.TELESCOPE_OBSERVE_RADIUS.get() && starInfo.x - player.m_20185_() > -NaturalShowerConfig.TELESCOPE_OBSERVE_RADIUS.get()
                                    //再Y轴
                                    && starInfo.y - player.m_20186_() < NaturalShowerConfig.TELESCOPE_OBSERVE_RADIUS.get() && starInfo.y - player.m_20186_() > -NaturalShowerConfig.TELESCOPE_OBSERVE_RADIUS.get()
                                    //再Z轴
                                    && starInfo.z - player.m_20189_() < NaturalShowerConfig.TELESCOPE_OBSERVE_RADIUS.get() && starInfo.z - player.m_20189_() > -NaturalShowerConfig.TELESCOPE_OBSERVE_RADIUS.get();
                            // Each axis test is strict on both sides, so the area is a cube, not a
                            // sphere. With a radius of 64, a star 63 blocks off on every axis
                            // passes, while one exactly 64 off on any axis fails.
                            if (observable) {
                                //将流星资料放到缓存中
                                cache_starInfo = starInfo;
                                // Returning true stops anyMatch, so later stars are not checked
                                // and the cache keeps this one.
                                return true;
                            }
                            return false;
                        }
                );
    }

    /**
     * 给予星尘奖励
     */
    private static void giveStarDustReward(ServerPlayer player) {
        if (NaturalShowerConfig.DISABLE_STAR_DUST.get()) {
            return;
        }
        // 给玩家1个星尘
        ItemStack starDust = new ItemStack(SRItems.STAR_DUST.get(), 1);
        // The single stack goes either into the inventory via m_36054_ or, when that returns
        // false, to m_36176_.
        if (!player.m_150109_().m_36054_(starDust)) {
            // 如果背包满了，掉落在地上
            player.m_36176_(starDust, false);
        }
        // 显示奖励消息
        player.m_213846_(Component.m_237115_("message.meteor_shower.telescope_reward").m_130940_(ChatFormatting.GREEN));
    }
}
