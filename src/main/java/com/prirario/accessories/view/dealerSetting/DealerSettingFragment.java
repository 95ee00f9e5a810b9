/*
 * Dealer settings screen that acts as the view half of a presenter pair: it inflates the layout,
 * wires every control to a DealerSettingPresenter it creates itself, and receives results back
 * through the DealerSettingContract.View callbacks. Most callbacks both update a widget and write
 * the value into PreferenceHelper, so the click handlers can read the stored value when they
 * toggle an option. The isInitialLoad flag marks the window inside initUI when stored values are
 * copied into the text fields. Once it closes, the fields keep what the user typed and only the
 * preference is written. On tablets one layout pass places the vehicle panel, and timeout changes
 * go out on the EventBus as OnActivateTimeout events.
 */
package com.prirario.accessories.view.dealerSetting;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.accessories.R;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.DealerUtil;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.adapter.CustomAdapter;
import com.prirario.accessories.view.adapter.VehicleListAdapter;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.events.OnActivateTimeout;
import com.prirario.events.OnDealerChangeMode;
import com.prirario.events.OnFocusChangeEvent;
import com.prirario.model.Dealer;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.CustomTextWatcher;
import com.prirario.util.android.DialogUtil;
import com.prirario.util.android.TimeoutUtil;
import com.prirario.util.android.UIUtil;
import com.prirario.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DealerSettingFragment extends Fragment implements DealerSettingContract.View {

    /**
     * Created in initUI, so it stays null until onCreateView has run; onStart depends on that
     * order when it calls load.
     */
    private DealerSettingContract.Presenter presenter;

    private Button btnEditDealer, btnDealer,
            btnSales, btnParts,
            btnMonthly, btnYearly,
            btnFAndI, btnSelectAll,
            btnYoutube, btnFacebook,
            btnTweeter,
            btnSelectVehicle, btnDownload;

    private EditText etDealer, etSalesEmail,
            etPartsAndServiceEmail,
            etFAndIEmail, etRate;

    private Spinner spinnerTerms;

    private LinearLayout dealerLayout, slideView;

    private RecyclerView listView;

    private FrameLayout vehicleContainer, noVehicle;

    private TextView tvDealer, tvInterestLabel,
            tvSales, tvParts,
            tvYearly, tvMonthly,
            tvLastSync, tvVersion,
            tvSeekBar;

    private ConstraintLayout layoutVehicle;

    private Switch switchPresentation, switchOffline;

    private SeekBar seekBarTimeOut;

    private PreferenceHelper preferenceHelper;

    /**
     * Root of the inflated layout; every findViewById call and the tablet layout listener go
     * through it.
     */
    private View view;

    private SimpleProgressDialog progress;

    private VehicleListAdapter vehicleListAdapter;

    /**
     * Dealer last passed to loadDealer, which may be null; the social media click branches hand it
     * to DealerUtil as is.
     */
    private Dealer dealer;

    /**
     * Looked up only on tablets and null on other devices.
     */
    private LinearLayout linearLayoutParentContainer;

    /**
     * Screen X of vehicleContainer, measured on the first tablet layout and then cached, so later
     * onStart calls slide the panel to the same offset.
     */
    private Integer contractLocation;

    /**
     * Kept so selectTermsValue can ask it for the index of a term string.
     */
    private CustomAdapter spinnerTermsAdapter;

    /**
     * True only while initUI runs; the email and rate setters write into their EditTexts only
     * while it is set, or, for the rate, when the field is empty.
     */
    boolean isInitialLoad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_dealer_setting, container, false);
        // Must exist before initUI, because loadDefaults and the seek bar setup read stored values
        // through it.
        this.preferenceHelper = new PreferenceHelper(getContext());
        initUI();
        return this.view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the presenter for current data each time the fragment becomes visible, not only on
        // first creation.
        this.presenter.load();
        // Resets the vehicle area on every start: the list is hidden and the select button is
        // shown until loadVehicles swaps them back.
        this.layoutVehicle.setVisibility(View.GONE);
        this.btnSelectVehicle.setVisibility(View.VISIBLE);
        if (ResourceUtil.isTablet()) {
            // Positions need a finished layout, so setLocation waits for the next global layout
            // pass instead of running now.
            this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // removeGlobalOnLayoutListener. Removing the listener first makes it run once
                    // per onStart.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    setLocation();
                }
            });
        }

        // In dealer mode the inactivity timeout is switched on again whenever the screen starts.
        if (this.preferenceHelper.getInDealerMode()) {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Slides the panel so that it starts at the screen width minus the container's X. For example,
     * a 1280 pixel screen with the container at X 800 puts slideView at X 480. loadVehicles later
     * moves it back to 0.
     */
    private void setLocation() {
        if (this.contractLocation == null)
            this.contractLocation = UIUtil.getLocationOnScreen(this.vehicleContainer)[0];
        this.slideView.setX(UIUtil.getScreenWidth() - this.contractLocation);
    }

    private void initUI() {
        this.isInitialLoad = true;
        // Posts the root view on the bus before any widget is looked up.
        EventBus.getDefault().post(new OnFocusChangeEvent(view));

        // The presenter is built before any listener is attached, because every listener below
        // calls it.
        this.presenter = new DealerSettingPresenter(this);
        this.tvDealer = this.view.findViewById(R.id.textViewDealer);
        this.dealerLayout = this.view.findViewById(R.id.linearLayoutDealer);
        this.btnEditDealer = this.view.findViewById(R.id.buttonEditDealer);
        this.btnDealer = this.view.findViewById(R.id.buttonDealer);
        this.etDealer = this.view.findViewById(R.id.editTextDealer);
        this.btnSales = this.view.findViewById(R.id.buttonSales);
        this.btnFAndI = this.view.findViewById(R.id.buttonFAndICheckBox);
        this.btnParts = this.view.findViewById(R.id.buttonParts);
        this.btnMonthly = this.view.findViewById(R.id.buttonMonthly);
        this.btnYearly = this.view.findViewById(R.id.buttonYearly);
        this.tvMonthly = this.view.findViewById(R.id.textViewMonthly);
        this.tvYearly = this.view.findViewById(R.id.textViewYearly);
        this.spinnerTerms = this.view.findViewById(R.id.spinnerTerms);
        this.etSalesEmail = this.view.findViewById(R.id.editTextSalesEmail);
        this.etFAndIEmail = this.view.findViewById(R.id.editTextFAndIEmail);
        this.etPartsAndServiceEmail = this.view.findViewById(R.id.editTextPartsEmail);
        this.etRate = this.view.findViewById(R.id.editTextInterestRate);
        this.tvInterestLabel = this.view.findViewById(R.id.textViewInterestLabel);
        this.tvSales = this.view.findViewById(R.id.textViewSales);
        this.tvParts = this.view.findViewById(R.id.textViewParts);
        this.switchPresentation = this.view.findViewById(R.id.switchPresentation);
        this.switchOffline = this.view.findViewById(R.id.switchOffLine);
        this.layoutVehicle = this.view.findViewById(R.id.layoutVehicle);
        this.btnSelectVehicle = this.view.findViewById(R.id.buttonSelect);
        this.listView = this.view.findViewById(R.id.listVehicle);
        this.btnSelectAll = this.view.findViewById(R.id.buttonSelectAll);
        this.btnDownload = this.view.findViewById(R.id.buttonDownload);
        this.tvVersion = this.view.findViewById(R.id.textViewVersion);
        this.tvLastSync = this.view.findViewById(R.id.textViewLastSync);
        this.vehicleContainer = this.view.findViewById(R.id.vehicleContainer);
        this.slideView = this.view.findViewById(R.id.container);
        this.noVehicle = this.view.findViewById(R.id.noVehicle);
        this.btnYoutube = this.view.findViewById(R.id.buttonYoutube);
        this.btnFacebook = this.view.findViewById(R.id.buttonFacebook);
        this.btnTweeter = this.view.findViewById(R.id.buttonTweeter);
        this.tvSeekBar = this.view.findViewById(R.id.textViewSeekBar);
        this.seekBarTimeOut = this.view.findViewById(R.id.seekBarTimeOut);
        // Tints the track with colorPrimary and the thumb with colorPrimaryDark, using SRC_IN so
        // only the drawable's shape keeps the colour.
        this.seekBarTimeOut.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        this.seekBarTimeOut.getThumb().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        this.seekBarTimeOut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the choice matching the current progress. It starts at NO_TIME, which matches
            // progress 0, so it is correct even if setProgress never fires a callback.
            TimeoutUtil.Timer timer = TimeoutUtil.Timer.NO_TIME;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress steps 0 to 5 onto the timer values and their labels;
                // setSeekBarDefaultProgress uses the same mapping in reverse.
                if (progress == 0) {
                    tvSeekBar.setText("No Timeout");
                    this.timer = TimeoutUtil.Timer.NO_TIME;
                } else if (progress == 1) {
                    tvSeekBar.setText("3 mins");
                    this.timer = TimeoutUtil.Timer.THREE_MINUTES;
                } else if (progress == 2) {
                    tvSeekBar.setText("5 mins");
                    this.timer = TimeoutUtil.Timer.FIVE_MINUTES;
                } else if (progress == 3) {
                    tvSeekBar.setText("10 mins");
                    this.timer = TimeoutUtil.Timer.TEN_MINUTES;
                } else if (progress == 4) {
                    tvSeekBar.setText("15 mins");
                    this.timer = TimeoutUtil.Timer.FIFTEEN_MINUTES;
                } else if (progress == 5) {
                    tvSeekBar.setText("30 mins");
                    this.timer = TimeoutUtil.Timer.THIRTY_MINUTES;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is saved only when the finger lifts, not on every intermediate step.
                preferenceHelper.setDealerTimer(this.timer);
                if (this.timer.equals(TimeoutUtil.Timer.NO_TIME)) {
                    EventBus.getDefault().post(new OnActivateTimeout(false));
                } else {
                    // Posts a deactivate and then an activate, so a running timeout is stopped and
                    // started again after the new timer has been saved.
                    EventBus.getDefault().post(new OnActivateTimeout(false));
                    EventBus.getDefault().post(new OnActivateTimeout(true));
                }
            }
        });
        // Runs after the listener is attached, so setProgress goes through onProgressChanged and
        // updates the listener's timer. For example, a stored FIVE_MINUTES gives setProgress(2),
        // which sets the label to 5 mins and the timer to FIVE_MINUTES.
        setSeekBarDefaultProgress();

        // Last sync stays hidden until loadLastSyncDate gets a non-null date.
        this.btnEditDealer.setVisibility(View.GONE);
        this.tvLastSync.setVisibility(View.GONE);

        // One shared listener picks its branch by comparing the clicked view's id with each
        // control's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == btnDealer.getId()) {
                    presenter.onDealerNumberChange(etDealer.getText().toString());
                } else if (view.getId() == btnEditDealer.getId()) {
                    presenter.onClickEditDealer();
                } else if (view.getId() == btnSales.getId() ||
                        view.getId() == tvSales.getId()) {
                    // The new state is the negation of the stored preference, not of the button,
                    // so the preference decides the toggle. The presenter then gets the value to
                    // apply.
                    presenter.onSelectSales(!preferenceHelper.getSendToSales());
                } else if (view.getId() == btnParts.getId() ||
                        view.getId() == tvParts.getId()) {
                    presenter.onSelectParts(!preferenceHelper.getSendToService());
                } else if (view.getId() == btnSelectVehicle.getId()) {
                    presenter.onClickSelectVehicle();
                } else if (view.getId() == btnSelectAll.getId()) {
                    toggleSelectAll();
                } else if (view.getId() == btnDownload.getId()) {
                    // Passes the adapter's selected vehicle ids, or an empty list before any
                    // vehicles are loaded.
                    presenter.onClickDownload(buildVehicleIds());
                } else if (view.getId() == btnFacebook.getId()) {
                    DealerUtil.openSocialMediaLink(getContext(), dealer, DealerUtil.DealerSocial.FACEBOOK);
                } else if (view.getId() == btnYoutube.getId()) {
                    DealerUtil.openSocialMediaLink(getContext(), dealer, DealerUtil.DealerSocial.YOUTUBE);
                } else if (view.getId() == btnTweeter.getId()) {
                    DealerUtil.openSocialMediaLink(getContext(), dealer, DealerUtil.DealerSocial.TWEETER);
                } else if (view.getId() == btnFAndI.getId()) {
                    presenter.onSelectFAndI(!preferenceHelper.getSendToFAndI());
                } else if (view.getId() == btnMonthly.getId()) {
                    presenter.onSelectPaymentMethod(PreferenceHelper.Payment.MONTHLY);
                } else if (view.getId() == btnYearly.getId()) {
                    presenter.onSelectPaymentMethod(PreferenceHelper.Payment.YEARLY);
                }
            }
        };

        this.switchOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved directly, without the presenter.
                preferenceHelper.setSettingOfflineVideo(isChecked);
            }
        });

        this.switchPresentation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferenceHelper.setPresentationMode(isChecked);
                // Saves the mode first, so any subscriber to OnDealerChangeMode reads the new
                // value.
                EventBus.getDefault().post(new OnDealerChangeMode());
            }
        });

        this.spinnerTerms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the selected string as is, including the Select Term placeholder at
                // position 0.
                presenter.onChangeTermsValue((String) adapterView.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Converts 48dp for the right side and 5dp for the top and bottom into pixels for the
        // device's density.
        Integer left = UIUtil.convertDPStoPixel(getContext(), 48);
        Integer padding = UIUtil.convertDPStoPixel(getContext(), 5);
        this.spinnerTerms.setPadding(0, padding, left, padding);

        this.btnDealer.setOnClickListener(clickListener);
        this.btnEditDealer.setOnClickListener(clickListener);
        this.btnSales.setOnClickListener(clickListener);
        this.btnFAndI.setOnClickListener(clickListener);
        this.btnMonthly.setOnClickListener(clickListener);
        this.btnYearly.setOnClickListener(clickListener);
        this.btnParts.setOnClickListener(clickListener);
        this.tvSales.setOnClickListener(clickListener);
        this.tvParts.setOnClickListener(clickListener);
        this.btnSelectVehicle.setOnClickListener(clickListener);
        this.btnSelectAll.setOnClickListener(clickListener);
        this.btnDownload.setOnClickListener(clickListener);
        this.btnTweeter.setOnClickListener(clickListener);
        this.btnFacebook.setOnClickListener(clickListener);
        this.btnYoutube.setOnClickListener(clickListener);

        // The interest label and the monthly and yearly controls start hidden; nothing here shows
        // them again.
        this.tvInterestLabel.setVisibility(View.GONE);
        this.btnMonthly.setVisibility(View.GONE);
        this.btnYearly.setVisibility(View.GONE);
        this.tvYearly.setVisibility(View.GONE);
        this.tvMonthly.setVisibility(View.GONE);

        if (ResourceUtil.isTablet()) {
            this.linearLayoutParentContainer = this.view.findViewById(R.id.linearLayoutParentContainer);
        }

        // The terms adapter must be set before loadDefaults selects a stored term. The text
        // watchers are added after loadDefaults, so filling the fields from preferences does not
        // call the presenter.
        setTermsValues();
        loadDefaults();
        setVersion();
        addEditTextListener();
        // Closes the initial load window; from now on the setters only save to preferences, apart
        // from the empty-rate case in setRateValue.
        this.isInitialLoad = false;
    }

    private void addEditTextListener() {
        // One handler serves all four fields and picks its branch by the id of the EditText whose
        // text changed.
        CustomTextWatcher.CustomTextWatcherAction actionHandler = new CustomTextWatcher.CustomTextWatcherAction() {
            @Override
            public void onTextChanged(final EditText editText, CharSequence s, int start, int before, int count) {
                if (editText.getId() == DealerSettingFragment.this.etRate.getId()) {
                    // Empty text or a lone "." gives 0; otherwise the text is parsed as is. For
                    // example, "7.5" gives 7.5 and "" gives 0.0.
                    Float value = 0F;
                    if (DealerSettingFragment.this.etRate.getText() != null &&
                            !DealerSettingFragment.this.etRate.getText().toString().trim().isEmpty() &&
                            !DealerSettingFragment.this.etRate.getText().toString().trim().equals(".")) {
                        value = Float.valueOf(DealerSettingFragment.this.etRate.getText().toString());
                    }
                    DealerSettingFragment.this.presenter.onSetRateValue(value);
                } else if (editText.getId() == DealerSettingFragment.this.etPartsAndServiceEmail.getId()) {
                    DealerSettingFragment.this.presenter.onSetPartsAndServiceEmail(DealerSettingFragment.this.etPartsAndServiceEmail.getText().toString());
                } else if (editText.getId() == DealerSettingFragment.this.etFAndIEmail.getId()) {
                    DealerSettingFragment.this.presenter.onSetFAndIEmail(DealerSettingFragment.this.etFAndIEmail.getText().toString());
                } else if (editText.getId() == DealerSettingFragment.this.etSalesEmail.getId()) {
                    DealerSettingFragment.this.presenter.onSetSalesEmail(DealerSettingFragment.this.etSalesEmail.getText().toString());
                }
            }
        };

        // Each CustomTextWatcher is built with its own EditText, which the handler receives back
        // as its first argument.
        this.etRate.addTextChangedListener(new CustomTextWatcher(etRate).setActionHandler(actionHandler));
        this.etSalesEmail.addTextChangedListener(new CustomTextWatcher(etSalesEmail).setActionHandler(actionHandler));
        this.etFAndIEmail.addTextChangedListener(new CustomTextWatcher(etFAndIEmail).setActionHandler(actionHandler));
        this.etPartsAndServiceEmail.addTextChangedListener(new CustomTextWatcher(etPartsAndServiceEmail).setActionHandler(actionHandler));
    }

    private void setTermsValues() {
        // The offered terms are 36, 48, 60 and 72. The placeholder is inserted at index 0, so
        // those terms sit at indexes 1 to 4.
        ArrayList<String> termsValues = new ArrayList<>(Arrays.asList("36", "48", "60", "72"));
        termsValues.add(0, "Select Term");
        String[] data = termsValues.toArray(new String[0]);
        this.spinnerTermsAdapter = new CustomAdapter(getContext(),
                android.R.layout.simple_spinner_item, data, 0);
        this.spinnerTerms.setAdapter(this.spinnerTermsAdapter);
    }

    private void setSeekBarDefaultProgress() {
        int prog = 0;
        // Turns the stored timer setting into a Timer, then sets the progress and label with the
        // same mapping the listener uses.
        TimeoutUtil.Timer timer = TimeoutUtil.Timer.get(this.preferenceHelper.getDealerTimer());
        switch (timer) {
            case NO_TIME:
                this.tvSeekBar.setText("No Timeout");
                break;
            case THREE_MINUTES:
                prog = 1;
                this.tvSeekBar.setText("3 mins");
                break;
            case FIVE_MINUTES:
                prog = 2;
                this.tvSeekBar.setText("5 mins");
                break;
            case TEN_MINUTES:
                prog = 3;
                this.tvSeekBar.setText("10 mins");
                break;
            case FIFTEEN_MINUTES:
                prog = 4;
                this.tvSeekBar.setText("15 mins");
                break;
            case THIRTY_MINUTES:
                prog = 5;
                this.tvSeekBar.setText("30 mins");
                break;
        }
        this.seekBarTimeOut.setProgress(prog);
    }

    private void toggleSelectAll() {
        // Flips the button's own selected state and passes that new state to the presenter.
        this.btnSelectAll.setSelected(!this.btnSelectAll.isSelected());
        this.presenter.onClickSelectAllVehicle(this.btnSelectAll.isSelected());
    }

    /**
     * Copies stored preferences into the widgets. The setters it calls also write each value back
     * to the same preference.
     */
    private void loadDefaults() {
        setFAndIEmail(this.preferenceHelper.getEmailFAndI());
        setPartsAndServiceEmail(this.preferenceHelper.getEmailParts());
        setSalesEmail(this.preferenceHelper.getEmailSales());

        selectSales(this.preferenceHelper.getSendToSales());
        selectPart(this.preferenceHelper.getSendToService());
        selectFAndI(this.preferenceHelper.getSendToFAndI());
        selectPaymentMethod(PreferenceHelper.Payment.getFromValue(this.preferenceHelper.getPaymentMethod()));

        setRateValue(this.preferenceHelper.getInterestRate());

        Integer paymentTerm = this.preferenceHelper.getPaymentTerms();
        // A stored term of 0 means no choice and selects the placeholder. Any other value, for
        // example 60, is looked up as the string "60", which is index 3 in the list.
        if (paymentTerm == 0) {
            this.spinnerTerms.setSelection(0);
        } else {
            if (this.spinnerTerms.getAdapter().getCount() > 0) {
                selectTermsValue(String.valueOf(paymentTerm));
            }
        }

        // If the stored value differs from the switch's current state, setChecked fires the
        // listeners above, which save the value again. The presentation switch also posts
        // OnDealerChangeMode.
        this.switchPresentation.setChecked(this.preferenceHelper.getPresentationMode());
        this.switchOffline.setChecked(this.preferenceHelper.getSettingOfflineVideo());
    }

    @Override
    public void showMessage(String message) {
        // Shows a dialog titled Accessories holding the presenter's message.
        DialogUtil.show(getContext(), "Accessories", message);
    }

    @Override
    public void loadDealer(Dealer dealer) {
        // Returns to display mode: the text is shown, the edit form is hidden and the edit button
        // is deselected.
        this.tvDealer.setVisibility(View.VISIBLE);
        this.dealerLayout.setVisibility(View.GONE);
        this.btnEditDealer.setSelected(false);

        // The display text is the name, then the address on a second line only when the address is
        // non-null and not blank. A null dealer gives a two-line hint instead.
        StringBuilder sb = new StringBuilder();
        if (dealer == null) {
            sb.append("No dealer selected\n");
            sb.append("Click edit to set dealer.");
        } else {
            sb.append(dealer.getDisplayName());
            if (dealer.getDisplayAddress() != null && !dealer.getDisplayAddress().trim().isEmpty()) {
                sb.append("\n");
                sb.append(dealer.getDisplayAddress());
            }
        }

        this.tvDealer.setText(sb.toString());
        // Stored even when null, so the social buttons pass whatever dealer was shown last.
        this.dealer = dealer;
    }

    @Override
    public void showDealerEdit(Dealer dealer) {
        // Works as a toggle. When the form is hidden or no dealer exists it opens the form;
        // otherwise it falls back to display mode through loadDealer.
        if (this.dealerLayout.getVisibility() == View.GONE || dealer == null) {
            this.tvDealer.setVisibility(View.GONE);
            this.dealerLayout.setVisibility(View.VISIBLE);
            this.btnEditDealer.setSelected(true);
        } else {
            loadDealer(dealer);
        }
    }

    @Override
    public void showWaitDialog(boolean state) {
        // The true and false cases are passed on to the private show and hide helpers.
        if (state) {
            showWaitDialog();
        } else {
            hideWaitDialog();
        }
    }

    @Override
    public void selectFAndI(boolean state) {
        // Marks the button and saves the choice in one step, like selectPart and selectSales.
        this.btnFAndI.setSelected(state);
        this.preferenceHelper.setCartSendToFAndI(state);
    }

    private void showWaitDialog() {
        // The dialog is created on first use and reused on later calls.
        if (this.progress == null) this.progress = new SimpleProgressDialog(getActivity());
        this.progress.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still on screen is cancelled; one that is hidden or never shown is dismissed.
        // Either way it is released with the fragment.
        if (this.progress != null) {
            if (this.progress.isShowing())
                this.progress.cancel();
            else
                this.progress.dismiss();
        }
    }

    /**
     * Expects showWaitDialog to have created the dialog first. hide only hides it, so the same
     * instance can be shown again.
     */
    private void hideWaitDialog() {
        this.progress.hide();
    }

    @Override
    public void selectPart(boolean state) {
        this.btnParts.setSelected(state);
        this.preferenceHelper.setSendToService(state);
    }

    @Override
    public void selectSales(boolean state) {
        this.btnSales.setSelected(state);
        this.preferenceHelper.setSendToSales(state);
    }

    @Override
    public void loadVehicles(List<Long> years,
                             Map<Long, List<Map<Long, String>>> vehicleMap,
                             Map<Long, Long> savedVehicles) {

        if (ResourceUtil.isTablet()) {
            // On tablets this clears the offset from setLocation so the panel lies at X 0.
            this.slideView.setX(0f);
        }

        // Reverses onStart: the list becomes visible and the select button is hidden.
        this.layoutVehicle.setVisibility(View.VISIBLE);
        this.btnSelectVehicle.setVisibility(View.GONE);

        // A new adapter replaces any earlier one on every call, built from the years, the vehicle
        // map and the saved selections.
        vehicleListAdapter = new VehicleListAdapter(
                getContext(),
                years,
                vehicleMap,
                savedVehicles);
        this.vehicleListAdapter.setActionListener(new VehicleListAdapter.ActionListener() {
            @Override
            public void onToggleYear() {
            }
        });
        // Uses a vertical linear layout manager. Nested scrolling is off, so the list moves with
        // its scrolling parent.
        this.listView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView.setLayoutManager(layoutManager);
        this.listView.setNestedScrollingEnabled(false);
        this.listView.setAdapter(this.vehicleListAdapter);
    }

    private void onScrollChange() {
        this.linearLayoutParentContainer.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void selectAllVehicle(boolean state) {
        // Does nothing before loadVehicles has created an adapter; otherwise it sets every row's
        // state and redraws the list.
        if (this.vehicleListAdapter != null) {
            this.vehicleListAdapter.setSelectAll(state);
            this.vehicleListAdapter.notifyDataSetChanged();
        }
    }

    private List<Long> buildVehicleIds() {
        List<Long> vehicleIds = new ArrayList<>();
        // Returns an empty list when no adapter exists or it has no items; otherwise it returns
        // the adapter's own list of selected ids.
        if (this.vehicleListAdapter != null && this.vehicleListAdapter.getItemCount() > 0) {
            vehicleIds = this.vehicleListAdapter.getSelectedVehicleIds();
        }
        return vehicleIds;
    }

    @Override
    public void prepareDownload(List<Long> vehicleIds) {
        // A null or empty list does nothing. Otherwise the ids are unboxed into a long array,
        // stored under VEHICLE_ID_LIST and handed to VehicleSelectionActivity.
        if (vehicleIds != null && vehicleIds.size() > 0) {
            long[] ids = new long[vehicleIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = vehicleIds.get(i);
            }

            Bundle bundle = new Bundle();
            bundle.putLongArray(BundleKeys.VEHICLE_ID_LIST, ids);
            ActivityUtil.gotoActivity(getActivity(), VehicleSelectionActivity.class, bundle, true);
        }
    }

    private void setVersion() {
        // The label shows whatever version name ActivityUtil returns for this context.
        this.tvVersion.setText(ActivityUtil.getVersionName(getContext()));
    }

    @Override
    public void loadLastSyncDate(Date lastSyncDate) {
        // A null date hides the label. Otherwise the date is formatted in the US locale, for
        // example "Data as of 03/07/2024".
        if (lastSyncDate == null) {
            this.tvLastSync.setVisibility(View.GONE);
        } else {
            this.tvLastSync.setVisibility(View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            this.tvLastSync.setText("Data as of " + format.format(lastSyncDate));
        }
    }

    @Override
    public void setBackGround(int size) {
        if (ResourceUtil.isTablet()) {
            // Only on tablets: the no-vehicle view shows when size is 0 or less and hides when
            // size is positive.
            this.noVehicle.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void selectPaymentMethod(PreferenceHelper.Payment method) {
        // Selects only the button that matches the method; the method is saved after the switch.
        switch (method) {
            case YEARLY:
                this.btnYearly.setSelected(true);
                this.btnMonthly.setSelected(false);
                break;
            case MONTHLY:
                this.btnYearly.setSelected(false);
                this.btnMonthly.setSelected(true);
                break;
        }
        this.preferenceHelper.setPaymentMethod(method);
    }

    @Override
    public void setRateValue(Float value) {
        // The field is overwritten only during the initial load or when it is empty, so text the
        // user is typing is never replaced. An empty field given 0 shows "0.0".
        if (this.isInitialLoad ||
                (this.etRate.getText() == null ||
                        this.etRate.getText().toString().trim().isEmpty())) {
            this.etRate.setText(String.valueOf(value));
        }

        // The value is saved even when the field is left unchanged.
        this.preferenceHelper.setInterestRate(value);
    }

    @Override
    public void selectTermsValue(String value) {
        // Does nothing before the adapter exists or while it is empty. The index comes from the
        // adapter.
        if (this.spinnerTermsAdapter != null && !this.spinnerTermsAdapter.isEmpty()) {
            Integer index = this.spinnerTermsAdapter.getIndex(this.spinnerTerms, String.valueOf(value));
            // Only digit strings are applied and saved. The Select Term placeholder fails this
            // check, so choosing it leaves the stored term unchanged.
            if (TextUtils.isDigitsOnly(value)) {
                this.spinnerTerms.setSelection(index);
                this.preferenceHelper.setPaymentTerms(Integer.valueOf(value));
            }
        }
    }

    @Override
    public void setFAndIEmail(String value) {
        // The field is written only during the initial load; later calls just save the value, and
        // the other two email setters work the same way.
        if (this.isInitialLoad)
            this.etFAndIEmail.setText(value);

        this.preferenceHelper.setEmailFAndI(value);
    }

    @Override
    public void setPartsAndServiceEmail(String value) {
        if (this.isInitialLoad)
            this.etPartsAndServiceEmail.setText(value);

        this.preferenceHelper.setEmailParts(value);
    }

    @Override
    public void setSalesEmail(String value) {
        if (this.isInitialLoad)
            this.etSalesEmail.setText(value);

        this.preferenceHelper.setEmailSales(value);
    }

    private void updateScrollIndicator(ScrollView scrollView, View downIndicator, View upIndicator) {
        // Without a scroll view both indicators are hidden. Each indicator may be null and is
        // skipped if so.
        if (scrollView == null) {
            if (downIndicator != null)
                downIndicator.setVisibility(View.GONE);
            if (upIndicator != null)
                upIndicator.setVisibility(View.GONE);

            return;
        }

        // canScrollVertically(-1) asks whether the content can move up, which decides the up
        // indicator; the check with 1 decides the down indicator.
        if (scrollView.canScrollVertically(-1)) {
            if (upIndicator != null)
                upIndicator.setVisibility(View.VISIBLE);
        } else {
            if (upIndicator != null)
                upIndicator.setVisibility(View.GONE);
        }

        if (scrollView.canScrollVertically(1)) {
            if (downIndicator != null)
                downIndicator.setVisibility(View.VISIBLE);
        } else {
            if (downIndicator != null)
                downIndicator.setVisibility(View.GONE);
        }
    }

}
