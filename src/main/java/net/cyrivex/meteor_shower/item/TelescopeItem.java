/*
 * Defines an item whose use checks whether any stars are currently active, as counted by
 * ServerEntityManager. On success it gives the player one STAR_DUST stack, sends a green
 * translated message and applies m_41622_ to the held stack; otherwise it sends a red message. All
 * of this runs only when level.f_46443_ is false. The tooltip adds two translated lines after the
 * superclass entries.
 */
package net.cyrivex.meteor_shower.item;

import java.util.List;

import net.cyrivex.meteor_shower.init.SRItems;
import net.cyrivex.meteor_shower.server.ServerEntityManager;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TelescopeItem extends Item {

    public TelescopeItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        if (!level.f_46443_) {
            if (isWatchingMeteorShower(player, level)) {
                ItemStack starDust = new ItemStack(SRItems.STAR_DUST.get(), 1);
                // If m_36054_ returns false for the star dust, the same stack is passed to
                // m_36176_ instead.
                if (!player.m_150109_().m_36054_(starDust)) {
                    player.m_36176_(starDust, false);
                }

                player.m_213846_(Component.m_237115_("message.meteor_shower.telescope_success")
                   .m_130940_(ChatFormatting.GREEN));

                itemstack.m_41622_(1, player, (p) -> p.m_21190_(hand));
            } else {
                player.m_213846_(Component.m_237115_("message.meteor_shower.no_meteor_shower")
                   .m_130940_(ChatFormatting.RED));
            }
        }

        // The held stack is returned through m_19090_ in every branch.
        return InteractionResultHolder.m_19090_(itemstack);
    }

    /**
     * The result depends only on the shared ServerEntityManager count being above zero: a count of
     * 3 gives true, and 0 gives false, whatever player or level is passed.
     */
    private boolean isWatchingMeteorShower(Player player, Level level) {
        return ServerEntityManager.getActiveStarCount() > 0;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.meteor_shower.telescope.tooltip")
           .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.meteor_shower.telescope.usage")
           .m_130940_(ChatFormatting.BLUE));
    }

}
