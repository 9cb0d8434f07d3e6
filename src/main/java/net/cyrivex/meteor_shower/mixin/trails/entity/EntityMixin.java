/*
 * Declares an abstract mixin on Entity that injects nothing.
 */
package net.cyrivex.meteor_shower.mixin.trails.entity;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Entity.class)
public abstract class EntityMixin {

}
