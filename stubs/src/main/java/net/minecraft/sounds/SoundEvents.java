// Stand-in for Minecraft: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("entity.experience_orb.pickup"));
}
