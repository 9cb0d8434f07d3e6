// Stand-in for Forge: client renderer registration events.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public RegisterRenderers(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            dispatcher.providers.put(type, provider);
        }
    }
}
