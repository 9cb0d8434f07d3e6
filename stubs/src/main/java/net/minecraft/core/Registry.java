// Stand-in for Minecraft: the type a registry key points at; the entries live in ForgeRegistry.
package net.minecraft.core;

public interface Registry<T> {
}
