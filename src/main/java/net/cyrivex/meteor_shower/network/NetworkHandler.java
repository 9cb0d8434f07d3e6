/*
 * Declares the mod's two custom packets when payload handlers are registered, binding each type to
 * its stream codec and static handler under one protocol version.
 */
package net.cyrivex.meteor_shower.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1.0";

    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        // Bidirectional, so either side may send a generation message and the same handle method
        // receives it.
        registrar.playBidirectional(
                GenStarEntityMessage.TYPE,
                GenStarEntityMessage.STREAM_CODEC,
                (payload, context) -> GenStarEntityMessage.handle(payload, context)
        );

        registrar.playToServer(
                RemoveStarEntityMessage.TYPE,
                RemoveStarEntityMessage.STREAM_CODEC,
                (payload, context) -> RemoveStarEntityMessage.handle(payload, context)
        );
    }
}
