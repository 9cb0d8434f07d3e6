// Stand-in for JEI: where plugins add ingredient types.
package mezz.jei.api.registration;

public interface IModIngredientRegistration {
}
