/*
 * Asks the model for the splash image and forwards the resource key it reports, which may be null,
 * straight to the view's showSplashScreen. The presenter creates its own model and never retains
 * the key.
 */
package com.prirario.accessories.view.splash;

public class SplashScreenPresenter implements SplashScreenContract.Presenter {

    private SplashScreenContract.View view;
    private SplashScreenModel model;

    public SplashScreenPresenter(SplashScreenContract.View view) {

        this.view = view;
        this.model = new SplashScreenModelImpl();
    }

    @Override
    public void getSplashScreenImageSource() {

        model.getSplashScreenImage(new SplashScreenModel.SplashScreenEvent() {
            @Override
            public void onRetrieveImageSource(String resourceKey) {
                view.showSplashScreen(resourceKey);
            }
        });
    }
}
