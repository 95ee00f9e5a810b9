/*
 * Shows and edits the app settings: the user's contact details, the saved vehicles, adding a
 * vehicle by year and model, the chosen dealer, the offline video switch, the last sync date,
 * social links and links to the policy screens. It is the view for two presenters. The settings
 * presenter loads user, vehicles, dealer and sync date and calls back into the load and show
 * methods. The vehicle selection presenter supplies year and model lists and reports downloads.
 * EventBus carries notices to other screens, and the fragment listens only between onStart and
 * onStop. The selected vehicle id is shared state that every settings load and delete receives.
 */
package com.prirario.accessories.view.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;
import com.prirario.accessories.util.DealerUtil;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.adapter.SpinnerAdapter;
import com.prirario.accessories.view.adapter.SpinnerAdapterKeyValue;
import com.prirario.accessories.view.adapter.SpinnerAdapterKeyValueButton;
import com.prirario.accessories.view.policy.PrivacyPolicyActivity;
import com.prirario.accessories.view.privacy.VehicleDataPrivacyActivity;
import com.prirario.accessories.view.terms.TermsActivity;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionContract;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionPresenter;
import com.prirario.events.OnDealerListQueryFinish;
import com.prirario.events.OnLayoutDone;
import com.prirario.events.OnSelectedDealerChange;
import com.prirario.events.OnSettingClose;
import com.prirario.model.Dealer;
import com.prirario.model.UserInfo;
import com.prirario.model.Vehicle;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.DialogUtil;
import com.prirario.util.android.InputUtil;
import com.prirario.widget.SimpleProgressDialog;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends Fragment implements SettingContract.View, VehicleSelectionContract.View {

    /**
     * Root view inflated in onCreateView; initUI finds every widget through it, so it must be set
     * before initUI runs.
     */
    private View view;
    private TextView tvUserInfo;
    private UserInfoPanel userPanel;
    private FrameLayout userPanelContainer;
    private Button btnUserInfoEdit;
    private Button btnDownload;
    private Button btnZip;
    private Button btnAddVehicle;
    private Spinner spinnerYear;
    private Spinner spinnerModel;
    private Spinner spinnerVehicle;
    private TextView tvAddVehicle;
    private EditText etZip;
    private Button btnEditDealer;
    private TextView tvDealer;
    private LinearLayout layoutZip;
    private TextView tvVersion;
    private Switch swithOffLine;
    private SettingContract.Presenter presenter;
    private VehicleSelectionContract.Presenter addVehiclePresenter;
    private PreferenceHelper preferenceHelper;
    private SimpleProgressDialog progress;
    /**
     * Maps each year to its list of single-entry id-to-name maps. buildYears fills it and
     * buildCars reads it. It is never cleared, so years from an earlier loadYears call stay in it.
     */
    private Map<Long, List<Map<Long, String>>> carMap;
    /**
     * Year list last given by the presenter; buildYears expects each element to hold its year as
     * the first key.
     */
    private List<Map<Long, List<Map<Long, String>>>> yearCarList;
    private TextView tvLastSync;
    private FrameLayout blocker;
    private Button btnClose;
    /**
     * Id of the saved vehicle currently chosen, or null. The vehicle spinner, setSelectedVehicleId
     * and onSuccessDownload change it, and presenter loads and deletes read it.
     */
    private Long selectedVehicleId;
    private Button btnFacebook;
    private Button btnYoutube;
    private Button btnTweeter;
    private TextView tvPrivacy;
    private TextView tvPolicy;
    private TextView tvTerms;
    /**
     * Dealer last passed to loadDealer, which the social buttons open links for; null before the
     * first load or when no dealer is chosen.
     */
    private Dealer dealer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        carMap = new HashMap<>();
        // initUI creates both presenters, so presenter stays null until this point;
        // setSelectedVehicleId checks for that.
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means dealer change events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
        // Restores the switch from preferences; setChecked fires the change listener, which writes
        // the same value back.
        swithOffLine.setChecked(preferenceHelper.getSettingOfflineVideo());
        // Every start reloads user, vehicles and dealer for the current selection, so the screen
        // is rebuilt each time it returns.
        presenter.load(selectedVehicleId);
        EventBus.getDefault().post(new OnLayoutDone());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedDealerChange(OnSelectedDealerChange onSelectedDealerChange) {
        if (onSelectedDealerChange != null) {
            // The event's contents are not read; the presenter fetches the dealer again itself.
            presenter.onDealerChange();
        }
    }

    private void initUI() {
        preferenceHelper = new PreferenceHelper(getContext());
        presenter = new SettingPresenter(this);
        addVehiclePresenter = new VehicleSelectionPresenter(this);
        tvUserInfo = view.findViewById(R.id.textViewUserInfo);
        userPanelContainer = view.findViewById(R.id.userPanelContainer);
        btnUserInfoEdit = view.findViewById(R.id.button_edit_user);
        spinnerVehicle = view.findViewById(R.id.spinnerVehicle);
        tvAddVehicle = view.findViewById(R.id.textViewAddVehicle);
        spinnerYear = view.findViewById(R.id.spinnerYear);
        spinnerModel = view.findViewById(R.id.spinnerModel);
        btnDownload = view.findViewById(R.id.buttonDownload);
        btnZip = view.findViewById(R.id.buttonZip);
        etZip = view.findViewById(R.id.editTextZip);
        btnAddVehicle = view.findViewById(R.id.buttonAddVehicle);
        btnEditDealer = view.findViewById(R.id.buttonEditDealer);
        tvDealer = view.findViewById(R.id.textViewDealer);
        layoutZip = view.findViewById(R.id.linearLayoutZip);
        tvVersion = view.findViewById(R.id.textViewVersion);
        swithOffLine = view.findViewById(R.id.switchOffLine);
        tvLastSync = view.findViewById(R.id.textViewLastSync);
        blocker = view.findViewById(R.id.blocker);
        btnFacebook = view.findViewById(R.id.buttonFacebook);
        btnYoutube = view.findViewById(R.id.buttonYoutube);
        btnTweeter = view.findViewById(R.id.buttonTweeter);
        tvPrivacy = view.findViewById(R.id.textViewVehicleDataPrivacy);
        tvPolicy = view.findViewById(R.id.textViewPrivacyPolicy);
        tvTerms = view.findViewById(R.id.textViewTerms);

        // The toggled sections start hidden. showAddVehicle and showDealerEdit test for GONE to
        // choose a direction, so this start state makes the first click open them.
        tvLastSync.setVisibility(View.GONE);
        spinnerYear.setVisibility(View.GONE);
        spinnerModel.setVisibility(View.GONE);
        btnDownload.setVisibility(View.GONE);
        layoutZip.setVisibility(View.GONE);

        btnClose = view.findViewById(R.id.buttonClose);

        // One listener serves every clickable view and dispatches on the view id; the first
        // matching branch wins. blocker is checked for null because the code allows the layout to
        // lack it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == btnUserInfoEdit.getId()) {
                    presenter.onUserEditBtnClick();
                } else if (view.getId() == tvAddVehicle.getId() || view.getId() == btnAddVehicle.getId()) {
                    presenter.onAddVehicleClick();
                } else if (view.getId() == btnDownload.getId()) {
                    // The cast expects the model spinner's selected item to be the vehicle id as a
                    // Long.
                    Long vehicleId = (Long) spinnerModel.getSelectedItem();
                    addVehiclePresenter.onClickAdd(vehicleId);
                } else if (view.getId() == btnZip.getId()) {
                    // The raw text goes to the presenter as typed, including an empty string.
                    presenter.onZipBtnClick(etZip.getText().toString());
                } else if (view.getId() == btnEditDealer.getId()) {
                    presenter.onDealerEditBtnClick();
                } else if (view.getId() == btnFacebook.getId()) {
                    DealerUtil.openSocialMediaLink(getContext(), dealer, DealerUtil.DealerSocial.FACEBOOK);
                } else if (view.getId() == btnYoutube.getId()) {
                    DealerUtil.openSocialMediaLink(getContext(), dealer, DealerUtil.DealerSocial.YOUTUBE);
                } else if (view.getId() == btnTweeter.getId()) {
                    DealerUtil.openSocialMediaLink(getContext(), dealer, DealerUtil.DealerSocial.TWEETER);
                } else if (view.getId() == btnClose.getId()) {
                    closeSetting();
                } else if (blocker != null && view.getId() == blocker.getId()) {
                    closeSetting();
                } else if (view.getId() == tvPrivacy.getId()) {
                    gotoPrivacy();
                } else if (view.getId() == tvPolicy.getId()) {
                    gotoPolicy();
                } else if (view.getId() == tvTerms.getId()) {
                    gotoTerms();
                }
            }
        };

        btnUserInfoEdit.setOnClickListener(onClickListener);
        tvAddVehicle.setOnClickListener(onClickListener);
        btnDownload.setOnClickListener(onClickListener);
        btnZip.setOnClickListener(onClickListener);
        btnAddVehicle.setOnClickListener(onClickListener);
        btnEditDealer.setOnClickListener(onClickListener);
        btnTweeter.setOnClickListener(onClickListener);
        btnYoutube.setOnClickListener(onClickListener);
        btnFacebook.setOnClickListener(onClickListener);
        btnClose.setOnClickListener(onClickListener);
        tvPrivacy.setOnClickListener(onClickListener);
        tvPolicy.setOnClickListener(onClickListener);
        tvTerms.setOnClickListener(onClickListener);

        if (blocker != null) {
            blocker.setOnClickListener(onClickListener);
        }

        spinnerVehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null selection leaves the previous selectedVehicleId unchanged.
                if (parent.getSelectedItem() != null) {
                    selectedVehicleId = (Long) parent.getSelectedItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shared by the year and model spinners; a spinner matches only one of the two id checks.
        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (parent.getId() == spinnerYear.getId()) {
                    // The placeholder "Vehicle Year" is passed as text too; if it reaches
                    // buildCars it does not parse, so only the "Vehicle Model" row is built.
                    addVehiclePresenter.onYearChange(parent.getSelectedItem().toString());
                }

                if (parent.getId() == spinnerModel.getId()) {
                    Long vehicleId = (Long) spinnerModel.getSelectedItem();
                    addVehiclePresenter.onVehicleChange(vehicleId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        spinnerYear.setOnItemSelectedListener(onItemSelectedListener);
        spinnerModel.setOnItemSelectedListener(onItemSelectedListener);

        swithOffLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The choice is saved to preferences at once, without going through a presenter.
                preferenceHelper.setSettingOfflineVideo(checked);
            }
        });

        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A null KeyEvent means the call came from an IME action, not a key press, so only
                // the keyboard's Done action submits the ZIP. The method returns true for every
                // action, so each one counts as handled even when nothing runs.
                if (keyEvent == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        presenter.onZipBtnClick(etZip.getText().toString());
                    }
                }
                return true;
            }
        };

        etZip.setOnEditorActionListener(onEditorActionListener);

        setVersion();
    }

    /**
     * Lets the host set the selection. Before onCreateView the presenter is null and the id is
     * only stored; onStart then loads with it.
     */
    public void setSelectedVehicleId(Long selectedVehicleId) {
        this.selectedVehicleId = selectedVehicleId;
        if (presenter != null) {
            presenter.load(selectedVehicleId);
        }
    }

    public Long getSelectedVehicleId() {
        return this.selectedVehicleId;
    }

    @Override
    public void loadUserInfo(UserInfo userInfo) {
        // A null userInfo gives a two-line prompt. Otherwise each non-empty field gets its own
        // line in the order name, phone, email, then "ZIP Code:" with no trailing newline. For
        // example, only a name and a ZIP give two lines.
        StringBuilder stringBuilder = new StringBuilder();
        if (userInfo == null) {
            stringBuilder.append("Click the edit button to update");
            stringBuilder.append("\n");
            stringBuilder.append("your information");
        } else {
            if (!InputUtil.isNullOrEmpty(userInfo.getName())) {
                stringBuilder.append(userInfo.getName() + "\n");
            }

            if (!InputUtil.isNullOrEmpty(userInfo.getContactNumber())) {
                stringBuilder.append(userInfo.getContactNumber() + "\n");
            }

            if (!InputUtil.isNullOrEmpty(userInfo.getEmail())) {
                stringBuilder.append(userInfo.getEmail() + "\n");
            }

            if (!InputUtil.isNullOrEmpty(userInfo.getZipCode())) {
                stringBuilder.append("ZIP Code: " + userInfo.getZipCode());
            }
        }
        tvUserInfo.setText(stringBuilder.toString());
    }

    @Override
    public void showUserInfoEdit(UserInfo userInfo) {
        // The panel is built once and reused; its save handler hands the edited info to the
        // presenter.
        if (userPanel == null) {
            userPanel = new UserInfoPanel(getContext());
            userPanel.setHandler(new UserInfoPanel.UserInfoPanelHandler() {
                @Override
                public void userInfoPanelOnClickSave(UserInfo userInfo) {
                    presenter.onUserSaveBtnClick(userInfo);
                }

                @Override
                public void fieldChangeFocus(View view) {

                }
            });
        }

        // The panel's parent shows which mode is on: unattached means open edit mode, attached
        // means close it and show the summary again from the userInfo passed.
        if (userPanel.getParent() == null) {
            tvUserInfo.setVisibility(View.GONE);
            userPanelContainer.addView(userPanel);
            userPanelContainer.setVisibility(View.VISIBLE);
            userPanel.setUserInfo(userInfo);
            btnUserInfoEdit.setSelected(true);
        } else {
            userPanelContainer.removeView(userPanel);
            userPanelContainer.setVisibility(View.GONE);
            tvUserInfo.setVisibility(View.VISIBLE);
            loadUserInfo(userInfo);
            btnUserInfoEdit.setSelected(false);
        }
    }

    @Override
    public void showMessage(String title, String message) {
        DialogUtil.show(
                getContext(),
                "Accessories",
                title,
                message
        );
    }

    @Override
    public void populateVehicle(List<Vehicle> vehicleList, int selectedItem) {
        // Rows come from buildCarList. Each row's delete button goes through a confirmation dialog
        // before the presenter deletes anything.
        SpinnerAdapterKeyValueButton adapterKeyValueButton = new SpinnerAdapterKeyValueButton(
                getContext(),
                buildCarList(vehicleList)
        );

        adapterKeyValueButton.setEvent(new SpinnerAdapterKeyValueButton.SpinnerAdapterKeyValueButtonEvent() {
            @Override
            public void deleteButtonClick(Long id) {
                showDeleteVehicleQuestion(id);
            }
        });

        spinnerVehicle.setAdapter(adapterKeyValueButton);

        // A negative index leaves the spinner's default selection after the new adapter is set.
        if (selectedItem >= 0) {
            spinnerVehicle.setSelection(selectedItem);
        }
    }

    @Override
    public void showAddVehicle() {
        // Toggles the add-vehicle controls. Only opening asks the presenter to load years, passing
        // the app version; closing just hides them.
        if (spinnerYear.getVisibility() == View.GONE) {
            spinnerYear.setVisibility(View.VISIBLE);
            spinnerModel.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.VISIBLE);
            addVehiclePresenter.load(null, ActivityUtil.getVersion(getContext()));
        } else {
            spinnerYear.setVisibility(View.GONE);
            spinnerModel.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Each vehicle becomes one single-entry map from id to "year model", with type added straight
     * after the model and no space. For example, year 2020, model "X" and type "LE" give "2020
     * XLE". Null or empty input gives an empty list.
     */
    private List<Map<Long, String>> buildCarList(List<Vehicle> vehicleList) {
        List<Map<Long, String>> carList = new ArrayList<>();

        if (vehicleList == null || vehicleList.isEmpty()) {

        } else {
            for (Vehicle vehicle : vehicleList) {
                Map<Long, String> stringMap = new HashMap<>();
                String name = vehicle.getYear() + " " + vehicle.getModel();
                if (vehicle.getType() != null) {
                    name += vehicle.getType();
                }
                stringMap.put(vehicle.getId(), name);
                carList.add(stringMap);
            }
        }

        return carList;
    }

    @Override
    public void showSpinnerContentLoading() {
        // Spinner and car loading share one progress dialog, created on the first show.
        if (progress == null) {
            progress = new SimpleProgressDialog(getActivity());
        }
        progress.show();
    }

    @Override
    public void hideSpinnerContentLoading() {
        // The same dialog serves car loading, so this hide also ends a car loading wait.
        progress.hide();
    }

    @Override
    public void loadYears(List<Map<Long, List<Map<Long, String>>>> yearCarList) {
        // Stored for buildYears, which also fills carMap for later buildCars calls.
        this.yearCarList = yearCarList;
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
                getActivity(),
                buildYears()
        );

        spinnerYear.setAdapter(spinnerAdapter);
    }

    @Override
    public void loadVehicles(String year) {
        // buildCars parses the year string, so a non-numeric year leaves only the placeholder row.
        SpinnerAdapterKeyValue spinnerAdapterKeyValue = new SpinnerAdapterKeyValue(
                getActivity(),
                buildCars(year)
        );

        spinnerModel.setAdapter(spinnerAdapterKeyValue);
    }

    @Override
    public void showCarContentLoading() {
        if (progress == null) {
            progress = new SimpleProgressDialog(getActivity());
        }
        progress.show();
    }

    @Override
    public void hideCarContentLoading() {
        progress.hide();
    }

    @Override
    public void showYeaModelQueryError(String message) {
        DialogUtil.show(
                getContext(),
                "Accessories",
                message
        );
    }

    @Override
    public void showCarDownloadError(String message) {
        DialogUtil.show(
                getContext(),
                "Accessories",
                message
        );
    }

    @Override
    public void onSuccessDownload(long[] vehicleIds) {
        // The first downloaded id becomes the selection; a null or empty array clears it. The
        // reload that follows passes the new selection to the presenter.
        if (vehicleIds != null && vehicleIds.length > 0) {
            selectedVehicleId = vehicleIds[0];
        } else {
            selectedVehicleId = null;
        }

        presenter.load(selectedVehicleId);

        DialogUtil.show(
                getContext(),
                "Accessories",
                "Download success"
        );
    }

    @Override
    public void enableDownloadBtn(boolean enable) {
        btnDownload.setEnabled(enable);
    }

    /**
     * The list starts with the "Vehicle Year" placeholder. Each map gives its first key as a year;
     * maps with no keys, or whose car list is null or empty, are skipped. For example,
     * [{2021:[a,b]},{2020:[]}] gives ["Vehicle Year","2021"] and stores only 2021 in carMap.
     */
    private List<String> buildYears() {
        List<String> years = new ArrayList<>();
        years.add("Vehicle Year");

        if (yearCarList == null || yearCarList.isEmpty()) {

        } else {
            for (Map<Long, List<Map<Long, String>>> yearEntry : yearCarList) {
                if (yearEntry.isEmpty()) {
                    continue;
                }
                // Only the first key is used; any other keys in the same map are ignored.
                Long year = (Long) yearEntry.keySet().toArray()[0];
                List<Map<Long, String>> cars = yearEntry.get(year);
                if (cars == null || cars.isEmpty()) {
                    continue;
                }
                years.add(String.valueOf(year));
                carMap.put(year, cars);
            }
        }

        return years;
    }

    /**
     * The first row is the placeholder with id -1. A year that does not parse as a long, such as
     * the "Vehicle Year" placeholder, leaves yearKey null, so the list holds only that row.
     */
    private List<Map<Long, String>> buildCars(String year) {
        List<Map<Long, String>> cars = new ArrayList<>();
        Map<Long, String> select = new HashMap<>();
        select.put((long) -1, "Vehicle Model");

        cars.add(select);

        Long yearKey = null;

        try {
            yearKey = Long.parseLong(year);
        } catch (Exception e) {

        }

        if (yearKey != null) {
            List<Map<Long, String>> yearCars = carMap.get(yearKey);
            if (yearCars == null || yearCars.isEmpty()) {

            } else {
                cars.addAll(yearCars);
            }
        }

        return cars;
    }

    /**
     * Routes to the shared progress dialog used for car loading.
     */
    @Override
    public void showWaitDialog(boolean show) {
        if (show) {
            showCarContentLoading();
        } else {
            hideCarContentLoading();
        }
    }

    @Override
    public void onNearestDealerFinishQuery(List<Dealer> dealerList) {
        // The dealer list is not shown here; it is posted for other screens subscribed to
        // OnDealerListQueryFinish.
        EventBus.getDefault().post(new OnDealerListQueryFinish(dealerList));
    }

    @Override
    public void loadDealer(Dealer dealer) {
        //load dealer
        layoutZip.setVisibility(View.GONE);
        // Loading a dealer always leaves ZIP edit mode and shows the dealer text.
        tvDealer.setVisibility(View.VISIBLE);
        btnEditDealer.setSelected(false);

        StringBuilder stringBuilder = new StringBuilder();
        if (dealer == null) {
            stringBuilder.append("No dealer selected");
            stringBuilder.append("\n");
            stringBuilder.append("Click edit to select dealer.");
        } else {
            stringBuilder.append(dealer.getDisplayName() + "\n");
            stringBuilder.append(dealer.getDisplayAddress());
        }
        // Stored even when null, so the social buttons always use the dealer shown.
        this.dealer = dealer;
        tvDealer.setText(stringBuilder.toString());
    }

    @Override
    public void showDealerEdit(String zip) {
        // Toggles ZIP edit mode by the zip layout's visibility; only opening fills the field with
        // the given zip.
        if (layoutZip.getVisibility() == View.GONE) {
            layoutZip.setVisibility(View.VISIBLE);
            tvDealer.setVisibility(View.GONE);
            btnEditDealer.setSelected(true);
            InputUtil.setValue(etZip, zip);
        } else {
            layoutZip.setVisibility(View.GONE);
            tvDealer.setVisibility(View.VISIBLE);
            btnEditDealer.setSelected(false);
        }
    }

    @Override
    public void setDealerDownload() {

    }


    private void setVersion() {
        tvVersion.setText(
                ActivityUtil.getVersionName(getContext())
        );
    }


    @Override
    public void gotoVehicleActivity() {

    }


    @Override
    public void gotoDealerQuestion() {

    }


    /**
     * Asks before deleting. The dialog cannot be dismissed by back or an outside touch, so the
     * user must press Delete or Cancel.
     */
    private void showDeleteVehicleQuestion(Long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // selectedVehicleId is read when Delete is pressed, not when the dialog was built,
                // and is passed with the row's id.
                presenter.onDeleteVehicle(id, selectedVehicleId);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setTitle("Confirm");
        builder.setMessage("Are you sure to delete vehicle?");
        builder.setCancelable(false);

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void showNeedUpdate(int current, int newVersion) {

    }

    @Override
    public void closeSpinner() {
        // Dismisses the open spinner dropdown by calling the hidden onDetachedFromWindow via reflection
        try {
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            // Acts only on the saved vehicle spinner; if reflection fails, the exception is
            // printed and the dropdown stays as it was.
            method.invoke(spinnerVehicle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadLastSyncDate(Date date) {

        // A null date hides the label altogether rather than showing an empty one.
        if (date == null) {
            tvLastSync.setVisibility(View.GONE);
        } else {
            tvLastSync.setVisibility(View.VISIBLE);
            // Month/day/four-digit year with zero-padded month and day, shown after "Data as of".
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            String dateString = dateFormat.format(date);
            tvLastSync.setText(
                    "Data as of "+dateString
            );

        }

    }

    @Override
    public void setInitialUser(boolean initialUser) {

    }

    /**
     * Lets the host toggle the add-vehicle section the same way the add buttons do.
     */
    public void callAddVehicle() {
        presenter.onAddVehicleClick();
    }

    @Override
    public void setDealerMode(boolean dealerMode) {

    }

    private void closeSetting() {
        // The fragment does not close itself; the OnSettingClose subscriber decides what closing
        // means.
        EventBus.getDefault().post(new OnSettingClose());
    }

    /**
     * gotoTerms, gotoPolicy and gotoPrivacy each start one activity through ActivityUtil, with no
     * extras.
     */
    private void gotoTerms() {
        ActivityUtil.gotoActivity(getContext(), TermsActivity.class);
    }

    private void gotoPolicy() {
        ActivityUtil.gotoActivity(getContext(), PrivacyPolicyActivity.class);
    }

    private void gotoPrivacy() {
        ActivityUtil.gotoActivity(getContext(), VehicleDataPrivacyActivity.class);
    }
}
