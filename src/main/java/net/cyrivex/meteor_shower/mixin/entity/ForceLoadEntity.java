/*
 * Declares an empty mixin on EntityRenderDispatcher that injects nothing.
 */
package net.cyrivex.meteor_shower.mixin.entity;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(EntityRenderDispatcher.class)
public class ForceLoadEntity {
}
