// Stand-in for Minecraft: a change to an attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {
    public double m_22218_() {
        return amount;
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
