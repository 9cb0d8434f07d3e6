/*
 * Injects at the head of SpyglassItem's releaseUsing, so
 * TelescopeEventHandler.onStopUsingTelescope runs with the player whenever a ServerPlayer releases
 * a spyglass, before the vanilla body runs.
 */
package net.cyrivex.meteor_shower.mixin;

import net.cyrivex.meteor_shower.event.TelescopeEventHandler;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpyglassItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpyglassItem.class)
public class SpyglassMixin {

    @Inject(at = @At("HEAD"), method = "releaseUsing")
    public void releaseUsing(ItemStack stack, Level world, LivingEntity livingEntity, int time, CallbackInfo info) {
        // Any other living entity is skipped.
        if(livingEntity instanceof ServerPlayer player) {
            TelescopeEventHandler.onStopUsingTelescope(player);
        }
    }
}
