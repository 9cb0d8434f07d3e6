/*
 * Holds the fallen star entity type, which is built and registered inside the RegisterEvent
 * callback rather than through the deferred register. FALLEN_STAR_ENTITY_LOC is derived once from
 * the entity class name. FALLEN_STAR_ENTITY stays null until registerEvent's callback has run, so
 * nothing may read it earlier. register only attaches ENTITIES to the given bus.
 */
package net.cyrivex.meteor_shower.init;

import com.google.common.base.CaseFormat;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.content.entity.FallenStarEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class SREntities {
        public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, Star_rain.MODID);

    public static final ResourceLocation FALLEN_STAR_ENTITY_LOC = classToResourceLocation(FallenStarEntity.class);
    public static EntityType<FallenStarEntity> FALLEN_STAR_ENTITY;

    public static ResourceLocation classToResourceLocation(Class<? extends Entity> entityClass) {
        // Example: "FallenStarEntity" becomes "fallen_star_entity"; the "entity_" replacement does
        // not match because "entity" is last with no trailing underscore, so the path stays
        // "fallen_star_entity". tryBuild returns null for an invalid path.
        return ResourceLocation.tryBuild(Star_rain.MODID, CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, entityClass.getSimpleName()).replace("entity_", "").toLowerCase());
    }

    public static void registerEvent(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.ENTITY_TYPES, helper -> {
             // The type is not saved with the world, is fire immune and receives velocity updates.
             // The very large update interval means position updates are sent only rarely. The
             // custom client factory is used when the client creates the entity from a spawn
             // packet.
             FALLEN_STAR_ENTITY = EntityType.Builder
                    .<FallenStarEntity>of(FallenStarEntity::new, MobCategory.MISC)
                    .sized(0.2f, 0.2f)                                        // 0.2x0.2 cubic hitbox
                    .setTrackingRange(64)
                    .setUpdateInterval(100000)
                    .fireImmune()
                    .noSave()
                    .setShouldReceiveVelocityUpdates(true)
                             .setCustomClientFactory(FallenStarEntity::createInstance)

                    .build(FALLEN_STAR_ENTITY_LOC.toString());
            // The type is registered under the same location that was passed to build, so its id
            // and its registry key match.
            helper.register(FALLEN_STAR_ENTITY_LOC, FALLEN_STAR_ENTITY);
        });
    }

    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
