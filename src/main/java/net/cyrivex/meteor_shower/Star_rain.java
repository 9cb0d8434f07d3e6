/*
 * Bootstraps the mod. The constructor registers entities, items and creative tabs on the mod event
 * bus, registers a common config file, and subscribes command and server-side handlers on the
 * Forge bus. It then registers the two network message types and initialises TrailConfig. Messages
 * share one SimpleChannel: each message class's static encode, decode and handle methods are
 * wrapped by reflection, and ids come from a shared counter in registration order.
 * sendToAllPlayers pushes a message over that channel to each player in a level, and
 * onRegisterCommands attaches five command trees whenever commands are registered.
 */
package net.cyrivex.meteor_shower;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.cyrivex.meteor_shower.command.ClearMeteorsCommand;
import net.cyrivex.meteor_shower.command.MeteorEventCommand;
import net.cyrivex.meteor_shower.command.MeteorShowerCommand;
import net.cyrivex.meteor_shower.command.QuickMeteorCommand;
import net.cyrivex.meteor_shower.command.ReloadTrailConfigCommand;
import net.cyrivex.meteor_shower.config.NaturalShowerConfig;
import net.cyrivex.meteor_shower.config.TrailConfig;
import net.cyrivex.meteor_shower.event.MeteorShowerEventManager;
import net.cyrivex.meteor_shower.init.SRCreativeModeTabs;
import net.cyrivex.meteor_shower.init.SREntities;
import net.cyrivex.meteor_shower.init.SRItems;
import net.cyrivex.meteor_shower.network.GenStarEntityMessage;
import net.cyrivex.meteor_shower.network.RemoveStarEntityMessage;
import net.cyrivex.meteor_shower.server.ServerEntityManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

@Mod(Star_rain.MODID)
public class Star_rain
{
    // Define mod id in a common place for everything to reference
    public static final String MODID = "meteor_shower";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Serves both as the version this side advertises and as the only version CHANNEL accepts, so
     * a peer reporting any other value is treated as incompatible.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The static CHANNEL and messageID are already initialised when this runs, even though they
     * are declared further down, because class initialisation precedes the constructor.
     */
    public Star_rain()
    {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        SREntities.register(modEventBus);
        modEventBus.addListener(SREntities::registerEvent);
        SRItems.register(modEventBus);
        SRCreativeModeTabs.register(modEventBus);

        // Register the natural shower config file
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NaturalShowerConfig.SPEC, "meteor_shower_natural.toml");

        // Registering the instance lets Forge find the non-static onRegisterCommands, while the
        // two class registrations below pick up static handlers only.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(ServerEntityManager.class);
        MinecraftForge.EVENT_BUS.register(MeteorShowerEventManager.class);

        // 注册网络消息
        registerMessage(GenStarEntityMessage.class);
        // Ids follow call order, so if nothing registers first, GenStarEntityMessage gets 0 and
        // RemoveStarEntityMessage gets 1. Both sides must therefore register them in this same
        // order.
        registerMessage(RemoveStarEntityMessage.class);
        TrailConfig.init();
    }

    /**
     * Looks up public encode(MSG, FriendlyByteBuf), decode(FriendlyByteBuf) and handle(MSG,
     * Supplier) and adapts them to the functional types SimpleChannel expects. They are invoked
     * with a null receiver, so they must be static. A class lacking any of them fails with
     * RuntimeException here at registration rather than at first send.
     */
    public static <MSG> void registerMessage(Class<MSG> messageClass) {
        try {
            Method encodeMethod = messageClass.getMethod("encode", messageClass, FriendlyByteBuf.class);
            Method decodeMethod = messageClass.getMethod("decode", FriendlyByteBuf.class);
            Method handleMethod = messageClass.getMethod("handle", messageClass, Supplier.class);

            // Any reflective failure, including an exception thrown inside encode itself, is
            // rethrown unchecked because a BiConsumer cannot throw checked exceptions.
            BiConsumer<MSG, FriendlyByteBuf> encoder = (msg, buffer) -> {
                try {
                    encodeMethod.invoke(null, msg, buffer);
                } catch (Exception e) {
                    throw new RuntimeException("Failed to encode message", e);
                }
            };

            // The cast to MSG is unchecked because of erasure, so a decode returning another type
            // is not caught here but only where the result is used as MSG.
            @SuppressWarnings("unchecked")
            Function<FriendlyByteBuf, MSG> decoder = buffer -> {
                try {
                    return (MSG) decodeMethod.invoke(null, buffer);
                } catch (Exception e) {
                    throw new RuntimeException("Failed to decode message", e);
                }
            };

            // handle receives the context supplier exactly as Forge passes it in.
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer = (msg, ctx) -> {
                try {
                    handleMethod.invoke(null, msg, ctx);
                } catch (Exception e) {
                    throw new RuntimeException("Failed to handle message", e);
                }
            };

            // Post-increment: this registration uses the current counter value, and the next call
            // gets one more.
            CHANNEL.registerMessage(
                    messageID++,
                    messageClass,
                    encoder,
                    decoder,
                    messageConsumer
            );

            LOGGER.debug("Registered message: " + messageClass.getSimpleName() + " with ID: " + messageID);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Failed to find required methods in message class", e);
        }
    }

    /**
     * Built during class initialisation under the mod id with path main. The same version string
     * is required on both the client and the server side.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Shared by every registerMessage call and starting at 0.
     */
    private static int messageID = 0;




    /**
     * Runs each time the dispatcher is built, so all five trees are registered anew each time.
     * Each one receives the same dispatcher, build context and selection.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        MeteorShowerCommand.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
        QuickMeteorCommand.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
        ClearMeteorsCommand.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
        MeteorEventCommand.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
        ReloadTrailConfigCommand.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());

    }

    /**
     * Sends one packet per player, addressed through PacketDistributor.PLAYER, to each player
     * returned by level.m_6907_(). An empty collection sends nothing.
     */
    public static <MSG> void sendToAllPlayers(MSG message, ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
        }
    }


}
