// Stand-in for Forge: lets listeners add to an item stack's attribute modifiers for a slot.
package net.minecraftforge.event;

import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot, Multimap<Attribute, AttributeModifier> modifiers) {
        this.stack = stack;
        this.slot = slot;
        this.modifiers = modifiers;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public EquipmentSlot getSlotType() {
        return slot;
    }

    public Multimap<Attribute, AttributeModifier> getModifiers() {
        // Gives the live, writable map, unlike Forge, which hands out a view that cannot be
        // changed and offers add and remove methods instead.
        return modifiers;
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.put(attribute, modifier);
    }
}
