/*
 * After the client level adds an entity, gives trail data to entities implementing
 * ITrailConfigProvider and registers them with OctoRenderManager. The data is looked up in
 * TrailConfig.getEntityTrails() by the full namespace:path string of the entity type's registry
 * key.
 */
package net.cyrivex.meteor_shower.mixin.trails.entity;

import it.hurts.octostudios.octolib.modules.particles.OctoRenderManager;

import net.cyrivex.meteor_shower.config.TrailConfig;
import net.cyrivex.meteor_shower.config.data.TrailConfigData;
import net.cyrivex.meteor_shower.trail.ITrailConfigProvider;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public class ClientLevelMixin {

    /**
     * TAIL runs after addEntity finishes, so the entity is already in the level when it is
     * registered.
     */
    @Inject(at = @At("TAIL"), method = "addEntity")
    public void addEntity(int id, Entity entity, CallbackInfo ci) {
        if (!entity.level().isClientSide()) return;

        if (entity instanceof ITrailConfigProvider provider) {
            ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.getType());
            // Entities whose type is unregistered, or that have no trail entry, get no trail and
            // are not registered.
            if (type == null) return;
            TrailConfigData config = TrailConfig.getEntityTrails().get(type.toString());
            if (config == null) return;

            provider.setTrailConfigData(config);
            OctoRenderManager.registerProvider(provider);
        }
    }

}
