/*
 * Declares an empty class that is registered only as a subscriber on the mod event bus.
 */
package net.cyrivex.meteor_shower;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Star_rain.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{


}
