package com.prirario.accessories.view.splash;

/**
 * Pairs the splash presenter, which requests an image source, with the view that displays it.
 */
public interface SplashScreenContract {

    interface Presenter {
        void getSplashScreenImageSource();
    }

    interface View {
        void showSplashScreen(String resourceKey);
    }
}
