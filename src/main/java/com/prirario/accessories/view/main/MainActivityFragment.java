/*
 * The main screen fragment, acting as the view for MainPresenter. initUI, run from onCreateView,
 * creates the presenter and routes taps on the no-code link, the code button and the dealer link
 * to it. The presenter calls back into this fragment to navigate, show or hide a wait dialog, and
 * show alerts. onStart calls presenter.load each time the fragment starts, which relies on
 * onCreateView having run first. The footer text becomes three clickable links that open the
 * vehicle data privacy, privacy policy and terms screens.
 */
package com.prirario.accessories.view.main;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.policy.PrivacyPolicyActivity;
import com.prirario.accessories.view.privacy.VehicleDataPrivacyActivity;
import com.prirario.accessories.view.terms.TermsActivity;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.DialogUtil;
import com.prirario.widget.SimpleProgressDialog;

public class MainActivityFragment extends Fragment implements MainContract.View {

    private TextView tvNoCode, tvDealer, tvFooterText;
    private EditText etCode;
    private Button btnCode;

    /**
     * Created in initUI, so it is null until onCreateView has run.
     */
    private MainContract.Presenter presenter;

    private View view;

    /**
     * Created on the first showWaitDialog and reused after that.
     */
    private SimpleProgressDialog progress;

    private PreferenceHelper preferenceHelper;

    public MainActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter was set in onCreateView, which runs before onStart.
        presenter.load();
    }

    private void initUI() {
        presenter = new MainPresenter(this);
        preferenceHelper = new PreferenceHelper(getContext());
        tvNoCode = view.findViewById(R.id.textViewNoCode);
        etCode = view.findViewById(R.id.editTextCode);
        btnCode = view.findViewById(R.id.buttonCode);
        tvDealer = view.findViewById(R.id.textViewDealer);
        tvFooterText = view.findViewById(R.id.textViewFooterText);

        // One listener serves all three views and tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == tvNoCode.getId()) {
                    presenter.onClickNoCode();
                } else if (view.getId() == btnCode.getId()) {
                    // The raw text is passed on unchanged; the presenter checks for empty input.
                    presenter.onClickCode(etCode.getText().toString());
                } else if (view.getId() == tvDealer.getId()) {
                    presenter.onClickDealer();
                }
            }
        };

        createSpannableTextViewContent();

        tvNoCode.setOnClickListener(onClickListener);
        btnCode.setOnClickListener(onClickListener);
        tvDealer.setOnClickListener(onClickListener);
    }

    /**
     * We have to spannable text view so that we can add clickable area.
     */
    private void createSpannableTextViewContent() {
        // The span offsets below are character indexes into this exact text, so any change to the
        // wording must move them; "Please see our " is 15 characters, so the first link runs from
        // 15 to 42 exclusive over the 27 characters of "Vehicle Data Privacy Policy".
        final SpannableString spannableString = new SpannableString("Please see our Vehicle Data Privacy Policy, Privacy Policy, Legal Terms and Conditions.");
        //Each ClickableSpan opens the page for its part of the footer text.
        ClickableSpan vehicleClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ActivityUtil.gotoActivity(getContext(), VehicleDataPrivacyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link colour is read from resources each time the span is drawn; the other
                // two spans do the same.
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ActivityUtil.gotoActivity(getContext(), PrivacyPolicyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan legalTermsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ActivityUtil.gotoActivity(getContext(), TermsActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };

        //Add a clickable area
        //For that we need to define beginning of string and ending of string.
        spannableString.setSpan(vehicleClickableSpan,15,42,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 44 to 58 covers "Privacy Policy", skipping the comma and space at 42 and 43.
        spannableString.setSpan(privacyPolicySpan,44,58,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 60 to 86 covers "Legal Terms and Conditions" and leaves the final period at 86 unlinked.
        spannableString.setSpan(legalTermsSpan,60,86,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvFooterText.setText(spannableString);
        tvFooterText.setSingleLine(false);
        // Without a LinkMovementMethod the spans would be drawn but would not respond to taps.
        tvFooterText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void gotoCarActivity() {
        // Opens the vehicle selection screen; the presenter calls this on the no-code path and
        // after a dealer code lookup.
        ActivityUtil.gotoActivity(getActivity(), VehicleSelectionActivity.class);
    }

    @Override
    public void showWaitDialog() {
        if (progress == null) {
            progress = new SimpleProgressDialog(getActivity());
        }
        progress.show();
    }

    @Override
    public void hideWaitDialog() {
        // Relies on showWaitDialog having run first, since that is where the dialog is created.
        progress.hide();
    }

    @Override
    public void showAlert(String message) {
        // Every alert uses the fixed title "Accessories".
        DialogUtil.show(getContext(), "Accessories", message);
    }

    @Override
    public void setDealerMode(boolean dealerMode) {
    }

    @Override
    public void gotoVehicleActivity() {
        // Reached from the dealer link.
        ActivityUtil.gotoActivity(getActivity(), VehicleActivity.class);
    }
}
