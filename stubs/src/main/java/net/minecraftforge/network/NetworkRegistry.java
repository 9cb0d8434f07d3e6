// Stand-in for Forge: the mod's network channels and their version check at login.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    /** Both sides of this game run the same mod, so each side reports the channel's own version to the other. */
    public static List<ResourceLocation> checkVersions() {
        List<ResourceLocation> refused = new ArrayList<>();
        for (SimpleChannel channel : CHANNELS) {
            if (!channel.accepts(channel.version())) {
                refused.add(channel.name());
            }
        }
        return refused;
    }
}
