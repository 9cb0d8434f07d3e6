// Stand-in for JEI: drawing helpers for recipe categories.
package mezz.jei.api.helpers;

public interface IGuiHelper {
}
