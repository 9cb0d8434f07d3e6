// Stand-in for JEI: finds the @JeiPlugin classes, runs their registration steps and keeps the results.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class PluginLoader implements IRecipeCategoryRegistration, IModIngredientRegistration, IRecipeCatalystRegistration, IRecipeRegistration, IJeiHelpers, IGuiHelper {
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<Item, List<Component>> ingredientInfo = new LinkedHashMap<>();

    public PluginLoader(List<Class<?>> classes) throws ReflectiveOperationException {
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            }
        }
        // Only four of the IModPlugin hooks run here, in this order; JEI itself also calls others,
        // such as the subtype, GUI handler and runtime hooks.
        plugins.forEach(plugin -> plugin.registerCategories(this));
        plugins.forEach(plugin -> plugin.registerIngredients(this));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(this));
        plugins.forEach(plugin -> plugin.registerRecipes(this));
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public void addIngredientInfo(Item ingredient, Component... descriptionComponents) {
        ingredientInfo.computeIfAbsent(ingredient, item -> new ArrayList<>()).addAll(List.of(descriptionComponents));
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(list);
    }
}
