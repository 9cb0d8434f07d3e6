/*
 * A network message that carries one entity id and tells a dedicated server to stop tracking that
 * star in ServerEntityManager. encode writes the id as a four-byte int, and decode reads it back.
 */
package net.cyrivex.meteor_shower.network;

import java.util.function.Supplier;

import net.cyrivex.meteor_shower.server.ServerEntityManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public record RemoveStarEntityMessage(int entityId) {
    public static void encode(RemoveStarEntityMessage msg, FriendlyByteBuf buffer) {
        buffer.writeInt(msg.entityId);
    }

    public static RemoveStarEntityMessage decode(FriendlyByteBuf buffer) {
        return new RemoveStarEntityMessage(buffer.readInt());
    }

    public static void handle(RemoveStarEntityMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // The removal is queued onto the main thread and runs only on a dedicated server dist; on
        // any other dist the message is marked handled without effect.
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
                ServerEntityManager.removeStar(msg.entityId);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
