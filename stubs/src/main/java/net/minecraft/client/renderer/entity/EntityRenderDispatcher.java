// Stand-in for Minecraft: the entity renderers built from the registered providers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    /** Draws the entity with its type's renderer; a type with none is not drawn. Returns whether it was drawn. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> boolean render(E entity, float partialTicks, PoseStack poseStack, MultiBufferSource buffers) {
        EntityRendererProvider<E> provider = (EntityRendererProvider<E>) providers.get(entity.getType());
        if (provider == null) {
            return false;
        }
        EntityRenderer<E> renderer = (EntityRenderer<E>) renderers.computeIfAbsent(entity.getType(), type -> provider.create(new EntityRendererProvider.Context()));
        renderer.m_7392_(entity, 0.0F, partialTicks, poseStack, buffers, 0xF000F0);
        return true;
    }
}
