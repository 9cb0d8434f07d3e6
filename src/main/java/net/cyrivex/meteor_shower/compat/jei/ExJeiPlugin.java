/*
 * Feeds JEI one anvil recipe that mirrors the star dust upgrade in StarDustHelper.anvilUpdate,
 * plus an info page for star dust. registerRecipes scans the whole item registry for weapons,
 * pairs each with one star dust and shows the flagged result from
 * StarDustHelper.addStarEnhancement. The remaining overrides hand off to the IModPlugin defaults.
 */
package net.cyrivex.meteor_shower.compat.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.library.plugins.vanilla.anvil.AnvilRecipe;

import net.cyrivex.meteor_shower.Star_rain;
import net.cyrivex.meteor_shower.content.handle.StarDustHelper;
import net.cyrivex.meteor_shower.init.SRItems;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

@JeiPlugin
public class ExJeiPlugin implements IModPlugin {
    public void registerRecipes(IRecipeRegistration registration) {
        List<IJeiAnvilRecipe> anvilRecipes = new ArrayList<>();

        ArrayList<ItemStack> items = new ArrayList<>();
        // Each registered item is tested through its m_7968_ stack. It counts as a weapon when the
        // amounts of its MAINHAND modifiers for Attributes.f_22281_ add up to more than zero,
        // which is the same test anvilUpdate uses. An item whose modifiers sum to 0 or less, for
        // example +2 and -2, is left out.
        ForgeRegistries.ITEMS.forEach(item -> {
            ItemStack itemStack = item.m_7968_();
            if (itemStack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).stream().mapToDouble(AttributeModifier::m_22218_).sum()>0) {
                items.add(itemStack);
            }
        });

        registration.addIngredientInfo(SRItems.STAR_DUST.get(),Component.m_237115_("item.meteor_shower.star_dust_get.tooltip"));

        // A single AnvilRecipe holds parallel lists. The outputs come from mapping items in stream
        // order, so output i is the flagged form of input i, and the right side is always one star
        // dust.
        anvilRecipes.add(
                new AnvilRecipe(
                        items,
                        List.of(SRItems.STAR_DUST.get().m_7968_()),
                        items.stream().map(itemStack -> StarDustHelper.addStarEnhancement(itemStack.m_41777_())).toList(),
                        ResourceLocation.m_214293_(Star_rain.MODID, "star_dust_enhancement")
                )
        );
        registration.addRecipes(RecipeTypes.ANVIL, anvilRecipes);
    }

    @Override
    public ResourceLocation getPluginUid() {
        // This id must stay stable and unique to the mod, because JEI uses it to identify the
        // plugin.
        return ResourceLocation.m_214293_(Star_rain.MODID, "jei_plugin");
    }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        IModPlugin.super.registerIngredients(registration);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        IModPlugin.super.registerRecipeCatalysts(registration);
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IJeiHelpers jeiHelpers = registration.getJeiHelpers();
        jeiHelpers.getGuiHelper();


        IModPlugin.super.registerCategories(registration);
    }
}
