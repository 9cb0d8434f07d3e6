// Stand-in for Minecraft: an advancement with its criteria and display title.
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id, String titleKey, Set<String> criteria) {
}
