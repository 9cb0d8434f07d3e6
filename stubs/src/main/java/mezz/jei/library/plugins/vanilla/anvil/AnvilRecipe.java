// Stand-in for JEI: the plain anvil recipe.
package mezz.jei.library.plugins.vanilla.anvil;

import java.util.List;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record AnvilRecipe(List<ItemStack> getLeftInputs, List<ItemStack> getRightInputs, List<ItemStack> getOutputs, ResourceLocation getUid) implements IJeiAnvilRecipe {
}
