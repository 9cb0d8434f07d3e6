// Stand-in for Minecraft: a named way of drawing vertices.
package net.minecraft.client.renderer;

public record RenderType(String name) {
}
