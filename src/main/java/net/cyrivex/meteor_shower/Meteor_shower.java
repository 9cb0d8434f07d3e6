/*
 * Sets up the mod when it loads. The constructor wires entity registration, a common config file
 * and network payload registration onto the mod event bus. It then subscribes this instance to the
 * game event bus and initializes the trail config. Commands are added later, when the game raises
 * its command registration event, and a static helper sends a payload to the players of one level.
 */
package net.cyrivex.meteor_shower;

import com.mojang.logging.LogUtils;

import net.cyrivex.meteor_shower.command.ClearMeteorsCommand;
import net.cyrivex.meteor_shower.command.MeteorEventCommand;
import net.cyrivex.meteor_shower.command.MeteorShowerCommand;
import net.cyrivex.meteor_shower.command.QuickMeteorCommand;
import net.cyrivex.meteor_shower.command.ReloadTrailConfigCommand;
import net.cyrivex.meteor_shower.config.NaturalShowerConfig;
import net.cyrivex.meteor_shower.config.TrailConfig;
import net.cyrivex.meteor_shower.init.SREntities;
import net.cyrivex.meteor_shower.network.NetworkHandler;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

@Mod("meteor_shower")
public class Meteor_shower {

    public static final String MODID = "meteor_shower";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * tryBuild yields null instead of throwing when the path is not a valid resource path, so
     * callers may receive null.
     */
    public static ResourceLocation prefix(String path) {
        return ResourceLocation.tryBuild(MODID, path);
    }

    public Meteor_shower(IEventBus modEventBus, ModContainer modContainer) {
        SREntities.register(modEventBus);
        modEventBus.addListener(SREntities::registerEvent);

        // The natural shower settings are read from this named file, separate from the mod's
        // default config name.
        modContainer.registerConfig(ModConfig.Type.COMMON, NaturalShowerConfig.SPEC, "meteor_shower_natural.toml");

        modEventBus.addListener(NetworkHandler::register);

        // The instance, not the class, is registered so the non-static onRegisterCommands below is
        // found; without it none of the five commands exist.
        NeoForge.EVENT_BUS.register(this);

        TrailConfig.init();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Each command gets the same dispatcher, build context and selection, so they appear
        // together in whichever environment the event targets.
        MeteorShowerCommand.register(
                event.getDispatcher(), event.getBuildContext(), event.getCommandSelection()
        );

        QuickMeteorCommand.register(
                event.getDispatcher(), event.getBuildContext(), event.getCommandSelection()
        );

        ClearMeteorsCommand.register(
                event.getDispatcher(), event.getBuildContext(), event.getCommandSelection()
        );

        MeteorEventCommand.register(
                event.getDispatcher(), event.getBuildContext(), event.getCommandSelection()
        );

        ReloadTrailConfigCommand.register(
                event.getDispatcher(), event.getBuildContext(), event.getCommandSelection()
        );
    }

    /**
     * Only players in the given level receive the payload, not the whole server; an empty level
     * sends nothing.
     */
    public static void sendToAllPlayers(CustomPacketPayload message, ServerLevel level) {
       level.players().forEach(player -> PacketDistributor.sendToPlayer(player, message));
    }

}
