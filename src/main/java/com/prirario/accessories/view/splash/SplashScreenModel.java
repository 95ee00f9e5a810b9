package com.prirario.accessories.view.splash;

/**
 * Fetches the splash image asynchronously and reports its resource key through SplashScreenEvent.
 */
public interface SplashScreenModel {

    void getSplashScreenImage(SplashScreenEvent event);

    interface SplashScreenEvent {
        void onRetrieveImageSource(String filename);
    }
}
