// Stand-in for Forge: network message context.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        private final boolean toServer;

        public Context(boolean toServer) {
            this.toServer = toServer;
        }

        /** Runs the work on the receiving side's thread at its next pass over its queue. */
        public void enqueueWork(Runnable work) {
            if (toServer) {
                Minecraft.getInstance().getSingleplayerServer().execute(work);
            } else {
                Minecraft.getInstance().execute(work);
            }
        }

        /** Nothing here waits on the handled flag, so it is not kept. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
