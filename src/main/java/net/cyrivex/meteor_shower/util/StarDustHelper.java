/*
 * Static helpers that recognise STAR_DUST stacks, tag a stack's name as enhanced, and detect that
 * tag again.
 */
package net.cyrivex.meteor_shower.util;

import net.cyrivex.meteor_shower.init.SRItems;
import net.minecraft.world.item.ItemStack;

public class StarDustHelper {

    public static boolean isStarDust(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        return stack.m_41720_() == SRItems.STAR_DUST.get();
    }

    public static ItemStack addStarEnhancement(ItemStack stack) {
        if (stack.m_41619_()) {
            return stack;
        }

        // The tag is appended to a copy of the current name, and the stack itself is changed and
        // returned, so calling twice appends the tag twice.
        stack.m_41714_(stack.m_41786_()
           .m_6881_()
           .m_130946_(" §b[星辰强化]"));

        return stack;
    }

    public static boolean isStarEnhanced(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // The tag text is matched anywhere in the name without its colour code, and only when
        // m_41788_ is true.
        return stack.m_41788_() &&
           stack.m_41786_().getString().contains("[星辰强化]");
    }
}
