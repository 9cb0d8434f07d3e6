// Stand-in for JEI: where plugins add recipe catalysts.
package mezz.jei.api.registration;

public interface IRecipeCatalystRegistration {
}
