// Stand-in for Forge: a registry of ids to values in registration order; every registry is listed in ALL.
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> implements IForgeRegistry<T> {
    public static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<Registry<T>> key;
    private final BiMap<ResourceLocation, T> entries = HashBiMap.create();
    private final List<T> order = new ArrayList<>();

    public ForgeRegistry(ResourceKey<Registry<T>> key) {
        this.key = key;
        // Each registry files itself in ALL, a map Forge's class does not keep.
        ALL.put(key, this);
    }

    public void register(ResourceLocation id, T value) {
        if (entries.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        entries.put(id, value);
        order.add(value);
    }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }

    /**
     * A missing value or id gives null here, while Forge falls back to the registry's default
     * entry when one is set.
     */
    @Override
    public ResourceLocation getKey(T value) {
        return entries.inverse().get(value);
    }

    @Override
    public T getValue(ResourceLocation id) {
        return entries.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(order).iterator();
    }
}
