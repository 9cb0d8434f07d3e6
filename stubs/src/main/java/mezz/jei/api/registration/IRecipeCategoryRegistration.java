// Stand-in for JEI: where plugins add recipe categories.
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IJeiHelpers;

public interface IRecipeCategoryRegistration {
    IJeiHelpers getJeiHelpers();
}
