// Stand-in for Forge: a registry the mod reads.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> extends Iterable<T> {
    ResourceKey<Registry<T>> getRegistryKey();

    ResourceLocation getKey(T value);

    T getValue(ResourceLocation key);
}
