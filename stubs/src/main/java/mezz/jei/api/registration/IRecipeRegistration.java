// Stand-in for JEI: where plugins add recipes and ingredient info.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public interface IRecipeRegistration {
    void addIngredientInfo(Item ingredient, Component... descriptionComponents);

    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
