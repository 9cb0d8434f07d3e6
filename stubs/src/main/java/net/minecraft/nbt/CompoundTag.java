// Stand-in for Minecraft: a tag map on an item stack.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag {
    /**
     * Holds byte values only, whereas Minecraft's CompoundTag stores tags of every type.
     */
    private final Map<String, Byte> tags = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public boolean m_128471_(String key) {
        Byte value = tags.get(key);
        return value != null && value != 0;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.tags.putAll(tags);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue() + "b").collect(Collectors.joining(",", "{", "}"));
    }
}
