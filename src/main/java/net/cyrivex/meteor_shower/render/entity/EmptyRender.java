/*
 * An EntityRenderer for FallenStarEntity whose draw override is empty, so the entity adds no
 * geometry to the frame.
 */
package net.cyrivex.meteor_shower.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.content.entity.FallenStarEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing for the star's body; the star is seen through its trail.
 */
public class EmptyRender extends EntityRenderer<FallenStarEntity> {
    public EmptyRender(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Names the star dust item texture in the mod's namespace; this class never binds it, since
     * its draw override adds nothing.
     */
    @Override
    public ResourceLocation m_5478_(FallenStarEntity entity) {
        return new ResourceLocation(Star_rain.MODID, "textures/item/star_dust.png");
    }

    @Override
    public void m_7392_(FallenStarEntity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }
}
