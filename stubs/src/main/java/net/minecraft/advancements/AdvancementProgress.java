// Stand-in for Minecraft: which criteria of an advancement a player has.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> granted = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /**
     * Needs every criterion; Minecraft needs one criterion from each requirement group.
     */
    public boolean m_8193_() {
        return granted.containsAll(advancement.criteria());
    }

    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>(advancement.criteria());
        remaining.removeAll(granted);
        return remaining;
    }

    public boolean grant(String criterion) {
        return advancement.criteria().contains(criterion) && granted.add(criterion);
    }
}
