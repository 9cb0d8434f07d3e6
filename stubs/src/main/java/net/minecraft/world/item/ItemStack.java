// Stand-in for Minecraft: a stack of items with a tag.
package net.minecraft.world.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;
    private Component hoverName;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() {
        // Gives the stored item even for an empty stack, so null for EMPTY, where Minecraft gives
        // air for any empty stack.
        return item;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copyWithCount(int count) {
        if (m_41619_()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.copy();
        copy.hoverName = hoverName;
        return copy;
    }

    public ItemStack m_41777_() {
        return copyWithCount(count);
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        // Two empty stacks give false here, where Minecraft treats them as matching.
        return !a.m_41619_() && a.item == b.item && Objects.equals(a.tag, b.tag);
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    public boolean m_41788_() {
        return hoverName != null;
    }

    public Component m_41786_() {
        return hoverName != null ? hoverName : item.getName();
    }

    /** The item's own modifiers for the slot, as changed by ItemAttributeModifierEvent listeners. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
        if (m_41619_()) {
            return modifiers;
        }
        // Modifiers stored in the stack's tag are not read in this stub, unlike Minecraft, which
        // uses them in place of the item's own when present.
        modifiers.putAll(item.getAttributeModifiers(slot, this));
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, slot, modifiers);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /** Only a stack with durability takes damage; at full damage it breaks and shrinks by one. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Creative players, Unbreaking and the Unbreakable tag are not checked in this stub,
        // unlike Minecraft.
        if (entity.m_9236_().f_46443_ || item.maxDamage <= 0) {
            return;
        }
        damage += amount;
        if (damage >= item.maxDamage) {
            onBroken.accept(entity);
            shrink(1);
            damage = 0;
        }
    }

    /** The name, the item's own lines, the main-hand modifiers, then ItemTooltipEvent listeners. */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        // Enchantment, lore and advanced-flag lines that Minecraft adds are left out of this stub.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        Multimap<Attribute, AttributeModifier> modifiers = m_41638_(EquipmentSlot.MAINHAND);
        if (!modifiers.isEmpty()) {
            lines.add(Component.m_237113_(""));
            lines.add(Component.m_237113_("When in Main Hand:"));
            modifiers.forEach((attribute, modifier) -> lines.add(Component.m_237113_(" " + modifier.operation() + " " + modifier.m_22218_() + " " + attribute.descriptionId())));
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + ForgeRegistries.ITEMS.getKey(item) + (tag == null ? "" : " " + tag);
    }
}
