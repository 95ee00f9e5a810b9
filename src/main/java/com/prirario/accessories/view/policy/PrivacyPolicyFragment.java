/*
 * Shows the privacy policy HTML page bundled with the app in a zoomable WebView, with a back
 * control that opens VehicleActivity. The preference helper is created once the host activity
 * exists. Each time the fragment resumes, the helper is checked, and in dealer mode an
 * OnActivateTimeout(true) event is posted on the default EventBus. Because of this, every return
 * to the screen sends that event again.
 */
package com.prirario.accessories.view.policy;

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

public class PrivacyPolicyFragment extends Fragment {

    private LinearLayout linearLayoutBackButton;
    private PreferenceHelper preferenceHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linearLayoutBackButton = view.findViewById(R.id.btnBackButton);

        WebView webView = view.findViewById(R.id.webView);

        webView.loadUrl("file:///android_asset/privacy_policy.html");
        webView.getSettings().setBuiltInZoomControls(true);
        // Built-in zoom keeps pinch gestures working, while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // linearLayoutBackButton is assigned in onViewCreated, which always runs before onStart,
        // so it is non-null here.
        linearLayoutBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.gotoActivity(getActivity(), VehicleActivity.class, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // preferenceHelper is created in onActivityCreated, which precedes onResume, so it is
        // already set when this check runs.
        if(preferenceHelper.getInDealerMode())
        {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }
}
