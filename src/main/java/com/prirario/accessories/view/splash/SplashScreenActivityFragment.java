/*
 * Shows the splash image and then moves on to VehicleSelectionActivity after a fixed delay. The
 * root view is kept from onCreateView, the image view is looked up from it in onActivityCreated,
 * and onStart uses that image view, so the fragment lifecycle order is what guarantees the field
 * is set before use. On start the image file name is read from preferences and the file is shown
 * if it exists; otherwise the image view keeps its current content. In both cases the view is made
 * visible and a delayed Runnable opens the next screen. The contract method
 * showSplashScreen(String) follows the same steps but takes the resource key from its caller.
 */
package com.prirario.accessories.view.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.UIUtil;

import java.io.File;

public class SplashScreenActivityFragment extends Fragment implements SplashScreenContract.View {

    /**
     * Delay in milliseconds passed to Handler.postDelayed, so the splash stays up for about half a
     * second before navigation.
     */
    private static int SPLASH_TIME_OUT = 500;
    private ImageView imageViewSplashScreen;
    private final Handler handler = new Handler();

    private SplashScreenContract.Presenter presenter;

    /**
     * Held so onActivityCreated can find the image view after onCreateView has returned.
     */
    private View view;

    public SplashScreenActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new SplashScreenPresenter(this);
        // Must run before onStart, which calls showSplashScreen and dereferences this field; the
        // fragment lifecycle calls onActivityCreated first.
        imageViewSplashScreen = view.findViewById(R.id.imageViewSplashScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        showSplashScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        // a splash left early opens nothing; onStart posts the hand-over again
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showSplashScreen(String resourceKey) {

        // A key with no file on disk leaves the image view unchanged, but the screen is still
        // shown and navigation still happens.
        if(ResourceUtil.fileExist(resourceKey)) {
            File file = ResourceUtil.getFile(resourceKey);
            UIUtil.setImage(imageViewSplashScreen, file);
        }

        imageViewSplashScreen.setVisibility(View.VISIBLE);
        loadMainPage();
    }

    private void loadMainPage() {
        // The handler is made with the fragment on the main thread, so the Runnable runs there after
        // SPLASH_TIME_OUT milliseconds and passes true to gotoActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // This method will be executed once the timer is over
                // Start your app main activity

                ActivityUtil.gotoActivity(getActivity(), VehicleSelectionActivity.class, true);
            }
        }, SPLASH_TIME_OUT);
    }

    private void showSplashScreen() {

        // The preference may be null or blank when no splash image has been saved.
        String filename = new PreferenceHelper(App.getContext()).getAppSettingSplashImage();

        // A name made only of spaces counts as absent, so for example "  " skips the lookup and
        // the default content stays.
        if(filename != null && !filename.trim().isEmpty() && ResourceUtil.fileExist(filename)) {
            File file = ResourceUtil.getFile(filename);
            UIUtil.setImage(imageViewSplashScreen, file);
        }

        imageViewSplashScreen.setVisibility(View.VISIBLE);
        loadMainPage();
    }
}
