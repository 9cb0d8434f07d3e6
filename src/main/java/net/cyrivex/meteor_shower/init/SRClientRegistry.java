/*
 * Registers an empty renderer for the fallen star entity type on the client mod bus, and turns
 * star spawn messages into client-side entities. messageClientHandle builds a FallenStarEntity
 * from a GenStarEntityMessage using the sender's entity id, position and velocity. It adds the
 * entity to the client level under that id and records it in ClientRender.fallenStars under the
 * same key. Nothing happens off the client dist or while no level is loaded.
 */
package net.cyrivex.meteor_shower.init;

import java.util.function.Supplier;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.content.entity.FallenStarEntity;
import net.cyrivex.meteor_shower.network.GenStarEntityMessage;
import net.cyrivex.meteor_shower.render.ClientRender;
import net.cyrivex.meteor_shower.render.entity.EmptyRender;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = Star_rain.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class SRClientRegistry {


    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SREntities.FALLEN_STAR_ENTITY, EmptyRender::new);
    }

    public static void messageClientHandle(GenStarEntityMessage msg, Supplier<NetworkEvent.Context> ctx) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // 获取 Minecraft 实例
            Minecraft mc = Minecraft.getInstance();

            // With no client level loaded, for example before joining a world, the message is
            // dropped rather than kept for later.
            if (mc.level != null) {
                // 创建流星实体
                FallenStarEntity star = new FallenStarEntity(SREntities.FALLEN_STAR_ENTITY, mc.level);
                
                // 设置实体ID
                star.setId(msg.entityId());

                // 设置位置
                star.setPos(msg.x(), msg.y(), msg.z());

                // 设置初速度
                star.setDeltaMovement(msg.xSpeed(), msg.ySpeed(), msg.zSpeed());

                // 受重力影响，可受伤害，不着火
                star.setNoGravity(false);
                star.setInvulnerable(false);
                star.setSecondsOnFire(0);

                // 将实体添加到客户端世界
                mc.level.putNonPlayerEntity(msg.entityId(), star);

                // 添加到客户端跟踪列表
                ClientRender.fallenStars.put(msg.entityId(), star);

            }
        }
    }
}
