/*
 * Declares the mod's two items in a DeferredRegister: star dust, a rare item with one extra
 * tooltip line, and the telescope built by TelescopeItem's constructor. The entries are created
 * only after register binds ITEMS to the mod event bus, and the RegistryObject fields resolve
 * through get() from then on.
 */
package net.cyrivex.meteor_shower.init;

import java.util.List;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.item.TelescopeItem;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class SRItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Star_rain.MODID);

    //星尘
    public static final RegistryObject<Item> STAR_DUST = ITEMS.register("star_dust",() -> new Item(new Item.Properties().m_41497_(Rarity.RARE)){
        @Override
        public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
            // super runs first, so the extra star dust line comes after whatever the base item
            // adds.
            super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
            pTooltipComponents.add(Component.m_237115_("item.meteor_shower.star_dust.tooltip"));
        }
    });

    //望远镜
    public static final RegistryObject<Item> TELESCOPE = ITEMS.register("telescope", TelescopeItem::new);

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
