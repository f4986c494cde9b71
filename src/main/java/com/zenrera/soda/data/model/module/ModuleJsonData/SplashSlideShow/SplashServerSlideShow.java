/*
 * Splash slide show that carries a type string; replace() is true only when it equals "replace" in
 * any letter case, and false when it is null.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.SplashSlideShow;

public class SplashServerSlideShow extends SplashSlideShow {

    public String type;

    public boolean replace() {
        return type != null && type.equalsIgnoreCase("replace");
    }
}
