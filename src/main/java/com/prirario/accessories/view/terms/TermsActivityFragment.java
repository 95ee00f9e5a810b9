/*
 * Shows the bundled terms.html asset in a WebView and gives a back button that opens
 * VehicleActivity. The views are wired in onViewCreated, the preference helper is created in
 * onActivityCreated, the click listener is set in onStart, and onResume reads dealer mode. Each of
 * these steps relies on the one before it having already run. In dealer mode, every resume posts
 * OnActivateTimeout(true) on the default EventBus, and the hosting TermsActivity reacts to the
 * later OnReachedTimeout.
 */
package com.prirario.accessories.view.terms;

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

public class TermsActivityFragment extends Fragment {

    private LinearLayout linearLayoutBackButton;
    private PreferenceHelper preferenceHelper;
    public TermsActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored here because onStart, which runs later, attaches the click listener to it.
        linearLayoutBackButton = view.findViewById(R.id.btnBackButton);
        WebView webView = view.findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/terms.html");
        // Built-in zoom enables pinch gestures, and the next line hides the on-screen zoom buttons
        // while keeping those gestures.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before onResume reads dealer mode from it.
        preferenceHelper = new PreferenceHelper(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        linearLayoutBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.gotoActivity(getActivity(),VehicleActivity.class,true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event is posted on every resume, not only the first, so returning to this screen in
        // dealer mode sends it again.
        if(preferenceHelper.getInDealerMode()){
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }

}
