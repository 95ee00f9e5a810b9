/*
 * Shows a privacy page from the app's bundled HTML in a WebView, with a back control that opens
 * VehicleActivity. The lifecycle callbacks split the setup: onViewCreated finds the views and
 * loads the page, onActivityCreated builds the preference helper, onStart wires the back click,
 * and onResume reads the helper. That order matters, because onStart and onResume use fields that
 * the earlier callbacks set.
 */
package com.prirario.accessories.view.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.events.OnActivateTimeout;
import com.prirario.util.android.ActivityUtil;

import org.greenrobot.eventbus.EventBus;

public class VehicleDataPrivacyFragment extends Fragment {
    private LinearLayout linearLayoutBackButton;
    private PreferenceHelper preferenceHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_data_privacy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        linearLayoutBackButton = view.findViewById(R.id.btnBackButton);

        WebView webView = view.findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/vehicle_data_privacy.html");

        // Allow pinch zoom while hiding the on-screen zoom controls
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper must exist before onResume runs, since onResume reads it without a null
        // check.
        preferenceHelper = new PreferenceHelper(this.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, but setOnClickListener replaces the previous listener, so
        // repeated starts never stack handlers.
        linearLayoutBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.gotoActivity(getActivity(), VehicleActivity.class, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timeout event is posted on the default EventBus only in dealer mode; outside it,
        // resuming this screen posts nothing.
        if (preferenceHelper.getInDealerMode()) {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }
}
