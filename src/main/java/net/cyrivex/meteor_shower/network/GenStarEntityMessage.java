/*
 * Carries a star's spawn data in a packet: encode writes the seven record fields into the buffer,
 * decode reads them back in the same order, and handle passes the message to
 * SRClientRegistry.messageClientHandle as queued work before marking the packet handled.
 */
package net.cyrivex.meteor_shower.network;

import java.util.function.Supplier;

import net.cyrivex.meteor_shower.init.SRClientRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells a client to spawn a star: its position, its velocity and the entity id it takes there.
 */
public record GenStarEntityMessage(double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int entityId) {
    /**
     * Writes six doubles then one int, 6 × 8 + 4 = 52 bytes; decode must read the same types in
     * this same order, or every later field is misread.
     */
    public static void encode(GenStarEntityMessage msg, FriendlyByteBuf buffer) {
        buffer.writeDouble(msg.x);
        buffer.writeDouble(msg.y);
        buffer.writeDouble(msg.z);
        buffer.writeDouble(msg.xSpeed);
        buffer.writeDouble(msg.ySpeed);
        buffer.writeDouble(msg.zSpeed);
        buffer.writeInt(msg.entityId);
    }

    public static GenStarEntityMessage decode(FriendlyByteBuf buffer) {
        return new GenStarEntityMessage(buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readInt());
    }

    public static void handle(GenStarEntityMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> SRClientRegistry.messageClientHandle(msg, ctx));
        ctx.get().setPacketHandled(true);
    }
}
