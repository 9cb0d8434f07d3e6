/*
 * Implements the star enhancement, a boolean "star_enhanced" tag on an item stack. The anvil
 * listener sets it when star dust sits on the right of a weapon, and the attribute and tooltip
 * listeners read it back. Every handler is a static Forge event subscriber, so they share nothing
 * beyond the stack tag and the fixed modifier UUID. addStarEnhancement and isStarEnhanced must use
 * the same tag key.
 */
package net.cyrivex.meteor_shower.content.handle;

import java.util.UUID;

import net.cyrivex.meteor_shower.init.SRItems;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class StarDustHelper {
    //增加星辰增幅的ID
    public static final UUID STAR_DUST_MODIFIER_UUID = UUID.fromString("7c0c3c0c-0c0c-0c0c-0c0c-0c0c0c0c0c0c");

    @SubscribeEvent
    public static void attributeUpdate(ItemAttributeModifierEvent event) {
        if (event.getSlotType() != EquipmentSlot.MAINHAND) {
            return;
        }
        // Only the MAINHAND slot gets the bonus. MULTIPLY_BASE adds 0.15 times the base value, so
        // a base of 10 gains 1.5.
        if (isStarEnhanced(event.getItemStack())) {
            event.addModifier(Attributes.f_22281_, new AttributeModifier(STAR_DUST_MODIFIER_UUID, "Star Dust Modifier", 0.15, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    @SubscribeEvent
    public static void itemTooltip(ItemTooltipEvent event) {
        if (isStarEnhanced(event.getItemStack())) {
            // 星辰增幅效果
            if (event.getToolTip().size() > 1) {
                // Inserting at index 1 places the line right after the first entry. With exactly
                // one line, the append below lands at the same index, and on an empty list it
                // lands at index 0.
                event.getToolTip().add(1,Component.m_237115_("item.meteor_shower.star_dust_up.tooltip"));
            } else {
                event.getToolTip().add(Component.m_237115_("item.meteor_shower.star_dust_up.tooltip"));
            }
        }
    }


    @SubscribeEvent
    public static void anvilUpdate(AnvilUpdateEvent event) {
        //当装备不是星辰增幅的， 且右侧槽是星砂 则生成一个物品
        if (event.getRight().m_41720_() == SRItems.STAR_DUST.get() && !isStarEnhanced(event.getLeft())) {
            //当装备是武器时
            if (event.getLeft().m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).stream().mapToDouble(AttributeModifier::m_22218_).sum() > 0) {
                //给装备增加星辰增幅
                event.setOutput(addStarEnhancement(event.getLeft().m_41777_()));
                //设置经验消耗
                event.setCost(1);
                //设置星砂消耗
                event.setMaterialCost(1);
            }
        }
    }

    @SubscribeEvent
    public static void itemChange(LivingEquipmentChangeEvent event) {
        // This runs on every equipment change of any living entity. Only a ServerPlayer passing
        // the m_46462_ check reaches grantCriterion, which is called again on each such change.
        if (event.getEntity() instanceof ServerPlayer player && player.m_284548_().m_46462_()) {
            SpawnHandle.grantCriterion(player, SpawnHandle.ROOT);
        }
    }

    public static boolean isStarDust(ItemStack item) {
        if (item.m_41619_()) {
            return false;
        }
        return item.m_41720_() == SRItems.STAR_DUST.get();
    }

    /**
     * Writes the flag into the stack it is given and returns that same stack. An empty stack comes
     * back untouched.
     */
    public static ItemStack addStarEnhancement(ItemStack item) {
        if (item.m_41619_()) {
            return item;
        }
        item.m_41784_().m_128379_("star_enhanced", true);
        return item;
    }

    public static boolean isStarEnhanced(ItemStack item) {
        if (item.m_41619_()) {
            return false;
        }
        // A stack with no tag reads as not enhanced, so a missing tag and a false flag behave
        // alike.
        return item.m_41783_() != null && item.m_41783_().m_128471_("star_enhanced");
    }
}
