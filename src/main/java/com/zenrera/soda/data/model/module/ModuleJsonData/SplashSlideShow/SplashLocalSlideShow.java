/*
 * Splash slide show that adds no fields or behavior to SplashSlideShow.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.SplashSlideShow;

public class SplashLocalSlideShow extends SplashSlideShow {
}
