// Stand-in for Forge: the registries the mod uses, with the vanilla items the console game offers.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpyglassItem;
import net.minecraft.world.item.SwordItem;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Keys.ITEMS);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);

    static {
        // Only these three vanilla items exist in this stub, whereas Forge's item registry holds
        // every vanilla item.
        ForgeRegistry<Item> items = (ForgeRegistry<Item>) ITEMS;
        items.register(new ResourceLocation("stick"), new Item(new Item.Properties()));
        items.register(new ResourceLocation("iron_sword"), new SwordItem(5.0, new Item.Properties().durability(250)));
        items.register(new ResourceLocation("spyglass"), new SpyglassItem(new Item.Properties().m_41487_(1)));
    }

    public static class Keys {
        public static final ResourceKey<Registry<Item>> ITEMS = ResourceKey.createRegistryKey(new ResourceLocation("item"));
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = ResourceKey.createRegistryKey(new ResourceLocation("entity_type"));
    }
}
