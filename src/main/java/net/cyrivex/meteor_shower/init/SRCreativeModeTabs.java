/*
 * Registers the mod's only creative tab through a DeferredRegister. The tab is titled by the
 * itemGroup.meteor_shower key and uses star dust as both its icon and its only listed item.
 * register must be given the mod event bus for the tab to be created.
 */
package net.cyrivex.meteor_shower.init;

import net.cyrivex.meteor_shower.Star_rain;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SRCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, Star_rain.MODID);

    public static final RegistryObject<CreativeModeTab> METEOR_SHOWER_TAB = CREATIVE_MODE_TABS.register("meteor_shower_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.meteor_shower"))
                    .m_257737_(() -> new ItemStack(SRItems.STAR_DUST.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(SRItems.STAR_DUST.get());

                    })
                    .m_257652_());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
