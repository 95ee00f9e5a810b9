/*
 * Renders the year and model spinners, the download button and the policy links, and forwards user
 * actions to a presenter built in onCreateView, which calls back through the View methods. Loading
 * starts when the OnPrepareVehicleDownload event arrives while the fragment is registered with
 * EventBus, between onStart and onStop. buildYears flattens the presenter's year and model data
 * into the year spinner and caches each year's cars in carMap, and buildCars fills the model
 * spinner from that cache. Two indicators are kept: a dialog for spinner data and an animated
 * RunningProgress with a wait label for car content.
 */
package com.prirario.accessories.view.vehicleSelection;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.adapter.SpinnerAdapter;
import com.prirario.accessories.view.adapter.SpinnerAdapterKeyValue;
import com.prirario.accessories.view.dealer.DealerQuestionActivity;
import com.prirario.accessories.view.policy.PrivacyPolicyActivity;
import com.prirario.accessories.view.privacy.VehicleDataPrivacyActivity;
import com.prirario.accessories.view.terms.TermsActivity;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.events.OnPrepareVehicleDownload;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.DialogUtil;
import com.prirario.util.android.LogUtil;
import com.prirario.widget.RunningProgress;
import com.prirario.widget.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleSelectionActivityFragment extends Fragment implements VehicleSelectionContract.View {
    private Button btnDownload;
    private Spinner spinnerYear;
    private Spinner spinnerCar;
    private VehicleSelectionContract.Presenter presenter;
    /**
     * Data last passed to loadYears: each element maps a year to its list of id-to-name maps, and
     * only the first key of each element is read.
     */
    private List<Map<Long, List<Map<Long, String>>>> yearCarList;
    /**
     * Cache from year to its non-empty car list, filled by buildYears and read by buildCars. It is
     * recreated with the view and not cleared between loadYears calls; entries are overwritten per
     * year.
     */
    private Map<Long, List<Map<Long, String>>> carMap;
    private View view;
    private LinearLayout progressContainer;
    /**
     * Created lazily by showCarContentLoading and set back to null by onPause and
     * showCarDownloadError, so the next show builds a fresh one.
     */
    private RunningProgress runningProgress;
    private TextView tvWait;
    /**
     * Created on the first showSpinnerContentLoading and reused afterwards;
     * hideSpinnerContentLoading depends on it existing.
     */
    private SimpleProgressDialog progress;
    private PreferenceHelper preferenceHelper;
    private TextView tvDealer;
    private TextView tvFooterText;

    public VehicleSelectionActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new presenter is built whenever the view is recreated, bound to this fragment as its
        // View.
        presenter = new VehicleSelectionPresenter(this);
        view = inflater.inflate(R.layout.fragment_vehicle_selection, container, false);
        carMap = new HashMap<Long, List<Map<Long, String>>>();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI looks controls up on the inflated root, so it must run after onCreateView has set
        // view.
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to the started state, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrepareVehicleDownload(OnPrepareVehicleDownload onPrepareVehicleDownload) {
        // The isAdded guard skips events that arrive once the fragment is detached, when
        // getContext() would no longer give a usable context for the version lookup.
        if(isAdded()) {
            // Vehicle ids are null except on dealer launches. The app version read through
            // ActivityUtil is passed along with them.
            presenter.load(onPrepareVehicleDownload.getVehicleIds(), ActivityUtil.getVersion(getContext()));
        }
    }

    private void initUI() {
        preferenceHelper = new PreferenceHelper(getContext());
        btnDownload = view.findViewById(R.id.buttonDownload);
        spinnerYear = view.findViewById(R.id.spinnerYear);
        spinnerCar = view.findViewById(R.id.spinnerCar);
        progressContainer = view.findViewById(R.id.loaderContainer);
        tvWait = view.findViewById(R.id.textViewWait);
        tvDealer = view.findViewById(R.id.textViewDealer);
        tvFooterText = view.findViewById(R.id.textViewFooterText);
        // The button stays disabled until the presenter calls enableDownloadBtn, and both loaders
        // start hidden.
        btnDownload.setEnabled(false);
        progressContainer.setVisibility(View.INVISIBLE);
        tvWait.setVisibility(View.INVISIBLE);

        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One listener serves both spinners, told apart by view id. The year spinner
                // passes its label text, so the placeholder passes "Vehicle Year" rather than a
                // number.
                if(parent.getId() == spinnerYear.getId()) {
                    presenter.onYearChange(parent.getSelectedItem().toString());
                } else if(parent.getId() == spinnerCar.getId()) {
                    // The cast requires the car spinner's selected item to be a Long; any other
                    // item type throws ClassCastException.
                    Long vehicleId = (Long)spinnerCar.getSelectedItem();
                    presenter.onVehicleChange(vehicleId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == btnDownload.getId()) {
                    onAddClick();
                } else if(v.getId() == tvDealer.getId()) {
                    presenter.onClickDealer();
                }
            }
        };


        spinnerYear.setOnItemSelectedListener(spinnerListener);
        spinnerCar.setOnItemSelectedListener(spinnerListener);

        btnDownload.setOnClickListener(onClickListener);
        tvDealer.setOnClickListener(onClickListener);

        btnDownload.setEnabled(false);

        createSpannableTextViewContent();
    }

    private void createSpannableTextViewContent() {
        // The span offsets below are hard-coded to this exact text, so any change to the wording
        // needs new offsets.
        String rawContent = "Please see our Vehicle Data Privacy Policy, Privacy Policy, Legal Terms and Conditions.";
        SpannableString spannableString = new SpannableString(rawContent);

        ClickableSpan clickableSpanDataPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtil.gotoActivity(getContext(), VehicleDataPrivacyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState sets the link color and underline for each span
                // instead of the default link styling.
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtil.gotoActivity(getContext(), PrivacyPolicyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtil.gotoActivity(getContext(), TermsActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };

        // Worked offsets: "Please see our " is 15 characters, so "Vehicle Data Privacy Policy"
        // spans 15 to 42 (27 characters). The ", " then skips to 44 for "Privacy Policy" (14
        // characters, ending at 58), and "Legal Terms and Conditions" runs from 60 to 86, leaving
        // the final period unlinked.
        spannableString.setSpan(clickableSpanDataPrivacy, 15, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanPrivacyPolicy, 44, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanTerms, 60, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvFooterText.setText(spannableString);
        tvFooterText.setSingleLine(false);
        // Without LinkMovementMethod the clickable spans would be drawn but would never receive
        // taps.
        tvFooterText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onAddClick() {
        // Reads the model selection at click time and leaves its handling to the presenter.
        Long vehicleId = (Long)spinnerCar.getSelectedItem();
        presenter.onClickAdd(vehicleId);
    }

    @Override
    public void showSpinnerContentLoading() {
        if(progress == null) {
            progress = new SimpleProgressDialog(getContext());
        }

        // The check keeps repeated calls from showing the dialog twice.
        if(!progress.isShowing()) {
            progress.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whichever indicators still exist; runningProgress may already be null after
        // onPause.
        if(runningProgress != null) {
            runningProgress.stop();
        }
        if(progress != null) {
            progress.dismiss();
        }

    }

    @Override
    public void hideSpinnerContentLoading() {
        // Must follow showSpinnerContentLoading, the only place progress is created. hide keeps
        // the dialog object for later reuse.
        progress.hide();
    }

    @Override
    public void loadYears(List<Map<Long, List<Map<Long, String>>>> yearCarList) {
        LogUtil.debug("Start load years on spinner");
        this.yearCarList = yearCarList;
        // Building the year list also refills carMap, before any model list is built from it.
        SpinnerAdapter<String> yearAdapter = new SpinnerAdapter<String>(App.getContext(), buildYears());
        spinnerYear.setAdapter(yearAdapter);
    }

    @Override
    public void loadVehicles(String year) {
        LogUtil.debug("Start load vehicle model on spinner");
        // The model list always starts with a placeholder row, and an unparsable year yields only
        // that row.
        SpinnerAdapterKeyValue modelAdapter =
                new SpinnerAdapterKeyValue(getActivity(), buildCars(year));
        spinnerCar.setAdapter(modelAdapter);
    }

    @Override
    public void showCarContentLoading() {
        if(runningProgress == null) {
            runningProgress = new RunningProgress(getActivity(), progressContainer);
            runningProgress.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
        }
        tvWait.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
        // Refresh and start are posted so they run after the container, just made visible, has
        // been laid out. The null check covers a pause or a download error that clears
        // runningProgress before the posted task runs.
        progressContainer.post(new Runnable() {
            @Override
            public void run() {
                if(runningProgress != null) {
                    runningProgress.refresh();
                    runningProgress.start();
                }

            }
        });
    }

    @Override
    public void hideCarContentLoading() {
        if(runningProgress != null){
            runningProgress.stop();
        }
        tvWait.setVisibility(View.INVISIBLE);
        progressContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showYeaModelQueryError(String errorMessage) {
        // The error message is not shown; the user is sent to VehicleActivity instead.
        ActivityUtil.gotoActivity(getContext(), VehicleActivity.class, null);
    }

    private List<String> buildYears() {
        List<String> years = new ArrayList<String>();
        years.add("Vehicle Year");
        // Example: data [{2020: [cars]}, {2019: []}] gives ["Vehicle Year", "2020"] and caches
        // only 2020, because years whose car lists are null or empty are skipped.
        if(yearCarList != null && !yearCarList.isEmpty()) {
            for (Map<Long, List<Map<Long, String>>> yearCars: yearCarList) {
                if(yearCars.isEmpty()) {
                    continue;
                }
                // Only the first key of each element is used, so a map holding several years
                // contributes just one.
                Long year = (Long)yearCars.keySet().toArray()[0];
                List<Map<Long, String>> cars = yearCars.get(year);
                if(cars != null && !cars.isEmpty()) {
                    years.add(String.valueOf(year));
                    carMap.put(year, cars);
                }
            }
        }
        return years;
    }

    private List<Map<Long, String>> buildCars(String year) {
        List<Map<Long, String>> cars = new ArrayList<Map<Long, String>>();
        Map<Long, String> defaultCarValue = new HashMap<Long, String>();
        // Key -1 marks the placeholder row at index 0.
        defaultCarValue.put(-1L, "Vehicle Model");
        cars.add(defaultCarValue);
        Long yearValue = null;
        try {
            // Parsing "Vehicle Year" throws and leaves yearValue null, so the placeholder year
            // yields only the "Vehicle Model" row. "2020" would look up carMap with the key 2020L.
            yearValue = Long.parseLong(year);
        } catch (Exception ex) {}

        if(yearValue != null) {
            List<Map<Long, String>> carList = carMap.get(yearValue);
            if(carList != null && !carList.isEmpty()) {
                cars.addAll(carList);
            }
        }
        return cars;
    }

    @Override
    public void showCarDownloadError(String errorMessage) {
        // The animation is stopped and dropped before the dialog appears, and a later show creates
        // a new one.
        if(runningProgress != null) {
            runningProgress.stop();
            runningProgress = null;
        }
        // Confirming the dialog leaves for VehicleActivity, whatever the error was.
        DialogUtil.show(getContext(), "Accessories", errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityUtil.gotoActivity(getContext(), VehicleActivity.class, true);
                    }
                },
                "Ok", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(runningProgress != null) {
            runningProgress.stop();
            runningProgress = null;
        }
    }

    @Override
    public void onSuccessDownload(long[] ids) {
        LogUtil.debug("Go to car view");
        Bundle bundle = new Bundle();
        // Only the first downloaded id is handed on; with null or empty ids the bundle carries no
        // VEHICLE_ID.
        Long selectedId = ids != null && ids.length > 0 ? ids[0] : null;
        if (selectedId != null) bundle.putLong(BundleKeys.VEHICLE_ID, selectedId);
        ActivityUtil.gotoActivity(getContext(), VehicleActivity.class, bundle,true);
    }

    @Override
    public void enableDownloadBtn(boolean enable) {
        btnDownload.setEnabled(enable);
    }

    @Override
    public void setDealerDownload() {
        // In a dealer download the user picks nothing, so the spinners, the button and the dealer
        // link are hidden. INVISIBLE keeps the space they take in the layout.
        spinnerYear.setVisibility(View.INVISIBLE);
        spinnerCar.setVisibility(View.INVISIBLE);
        btnDownload.setVisibility(View.INVISIBLE);
        tvDealer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setDealerMode(boolean dealerMode) {
        // Choosing a mode also clears the initial-user flag, so the activity's onCreate check
        // redirects on later launches unless a dealer id list is supplied.
        preferenceHelper.setInitialUser(false);
        preferenceHelper.setInDealerMode(dealerMode);
    }

    @Override
    public void setInitialUser(boolean initalUser) {
        preferenceHelper.setInitialUser(initalUser);
    }

    @Override
    public void showNeedUpdate(int currentVersion, int newVersion) {
        // Both version numbers are ignored. The dialog cannot be cancelled, so the user must
        // choose Update or Exit.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setPositiveButton("Update",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appName = getContext().getPackageName();//your application package name
                // Tries the store app through the market scheme first, and falls back to the web
                // store page when no activity handles that scheme.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }

            }
        });
        alertDialogBuilder.setNegativeButton("Exit",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit opens the home screen; this screen itself is not finished here.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        alertDialogBuilder.setTitle("New version available");
        alertDialogBuilder.setMessage("Please update to continue using the app");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    @Override
    public void gotoVehicleActivity() {
        ActivityUtil.gotoActivity(getContext(), VehicleActivity.class);
    }

    @Override
    public void gotoDealerQuestion() {
        ActivityUtil.gotoActivity(getContext(),DealerQuestionActivity.class);
    }
}
