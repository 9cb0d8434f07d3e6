// Stand-in for Minecraft: the spyglass; releasing it runs the mixins aimed at releaseUsing.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.MixinApplier;

public class SpyglassItem extends Item {
    public SpyglassItem(Properties properties) {
        super(properties);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        MixinApplier.inject(SpyglassItem.class, "releaseUsing", "HEAD", stack, level, user, timeLeft);
        MixinApplier.inject(SpyglassItem.class, "releaseUsing", "TAIL", stack, level, user, timeLeft);
    }
}
