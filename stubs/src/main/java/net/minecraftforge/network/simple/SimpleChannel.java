// Stand-in for Forge: messages encoded by their registered index, decoded on the other side and handed to their handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Integer> indexes = new HashMap<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public ResourceLocation name() {
        return name;
    }

    public String version() {
        return version.get();
    }

    public boolean accepts(String otherVersion) {
        return clientAcceptedVersions.test(otherVersion) && serverAcceptedVersions.test(otherVersion);
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byIndex.put(index, new Codec<>(encoder, decoder, handler));
        indexes.put(type, index);
    }

    /** Reaches the target player's client only while that player is in its level. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.player().m_284548_().m_6907_().contains(target.player())) {
            deliver(message, false);
        }
    }

    public <M> void sendToServer(M message) {
        if (Minecraft.getInstance().getSingleplayerServer() != null) {
            deliver(message, true);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, boolean toServer) {
        int index = indexes.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf().writeByte(index);
        ((Codec<M>) byIndex.get(index)).encoder().accept(message, buffer);
        // The index is read back from the same buffer in this process, so nothing crosses a
        // network here.
        Codec<Object> codec = (Codec<Object>) byIndex.get((int) buffer.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context(toServer);
        // The handler runs at once on the sender's thread, unlike Forge, which calls it on the
        // receiving side's network thread; enqueueWork still moves the work onto the receiver's
        // queue.
        codec.handler().accept(codec.decoder().apply(buffer), () -> context);
    }
}
