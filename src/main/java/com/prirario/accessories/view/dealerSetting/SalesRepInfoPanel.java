/*
 * Edits sales representative and customer contact details and keeps them in preferences through
 * PreferenceHelper. Construction inflates the layout, loads the stored values into the seven text
 * fields, and then attaches watchers. After that, every text change rewrites all seven stored
 * values and reports the edited field to the SalesRepInfoPanelAction handler. The name and email
 * fields get autocomplete suggestions built from comma-separated history strings. The clear-data
 * button asks for confirmation, then blanks the fields, drops the suggestions and erases both
 * histories, while clear() empties the stored values and reloads the fields from them.
 */
package com.prirario.accessories.view.dealerSetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.adapter.AutoCompleteAdapter;
import com.prirario.events.OnFocusChangeEvent;
import com.prirario.util.android.CustomTextWatcher;
import com.prirario.util.android.DialogUtil;
import com.prirario.util.android.InputUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class SalesRepInfoPanel extends LinearLayout {
    private Context context;
    /**
     * Root returned by inflate; because the layout is attached to this panel, this is the panel
     * itself.
     */
    private View view;
    /**
     * Source and sink of every stored field value and of the two suggestion histories.
     */
    private PreferenceHelper preferenceHelper;
    private EditText etCustomerEmail, etCustomerName, etCustomerPhone, etOtherEmail1, etOtherEmail2;
    private AutoCompleteTextView etName, etEmail;
    private Button btnSave, btnClearCache;
    private LinearLayout llAddOtherEmail;

    /**
     * Receives the edited field on every text change; it stays null until setActionHandler is
     * called, which can only happen after construction finishes.
     */
    private SalesRepInfoPanelAction actionHandler;

    /**
     * All three constructors end in initView, so panels built in code and panels inflated from XML
     * are set up the same way.
     */
    public SalesRepInfoPanel(Context context) {
        super(context);
        initView(context);
    }

    public SalesRepInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SalesRepInfoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**This function initiate visual class as well as the
     * initial values
     */
    private void initView(Context context) {
        this.context = context;
        this.preferenceHelper = new PreferenceHelper(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.sales_rep_info_panel, this);

        // Announces the freshly inflated root on the default EventBus; subscribers receive it
        // before any field below has been looked up or wired.
        OnFocusChangeEvent onFocusChangeEvent = new OnFocusChangeEvent(view);
        EventBus.getDefault().post(onFocusChangeEvent);

        llAddOtherEmail = view.findViewById(R.id.linearLayoutAddOtherEmail);
        etName = view.findViewById(R.id.editTextName);
        etEmail = view.findViewById(R.id.editTextRepEmail);
        etCustomerName = view.findViewById(R.id.editTextCustomerName);
        etCustomerEmail = view.findViewById(R.id.editTextCustomerEmail);
        etCustomerPhone = view.findViewById(R.id.editTextCustomerPhone);
        etOtherEmail1 = view.findViewById(R.id.editTextOtherEmail1);
        etOtherEmail2 = view.findViewById(R.id.editTextOtherEmail2);

        btnClearCache = view.findViewById(R.id.btn_clear_cache);
        btnClearCache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only Yes reaches clearCache, and No just closes the
                // dialog.
                AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
                ad.setTitle("Clear Data");
                ad.setMessage("You're about to delete your Sales Representative and Customer Information. Do you want to proceed?");
                ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                });
                ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ad.create().show();
            }
        });

        btnSave = view.findViewById(R.id.buttonSave);
        // Hidden because saving already happens on every text change through addEditTextListener;
        // its click handler only matters if the button is shown again.
        btnSave.setVisibility(View.GONE);
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        });

        // Tapping this row shows or hides both extra email fields together.
        llAddOtherEmail.setOnClickListener(new      OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOtherEmail();
            }
        });


        // Order matters: stored values are loaded before the watchers exist, so filling the fields
        // cannot trigger clickSave or call actionHandler, which is still null here.
        refresh();

        addEditTextListener();

        // Suggestions are attached last, once the fields already hold their stored text.
        generateAutoCompleteList();

    }

    /**
     * Runs only from the confirmation dialog. Removing the adapters and touch listeners stops both
     * the suggestions and the touch-driven dropdown until generateAutoCompleteList attaches them
     * again. The stored name and email histories are then erased through the helper.
     */
    private void clearCache() {
        InputUtil.setValue(etName, "");
        InputUtil.setValue(etEmail, "");
        InputUtil.setValue(etCustomerName, "");
        InputUtil.setValue(etCustomerEmail, "");
        InputUtil.setValue(etCustomerPhone, "");
        InputUtil.setValue(etOtherEmail1, "");
        InputUtil.setValue(etOtherEmail2, "");

        etName.setAdapter(null);
        etEmail.setAdapter(null);

        etName.setOnTouchListener(null);
        etEmail.setOnTouchListener(null);

        preferenceHelper.clearHistoryEmailSales();

        preferenceHelper.clearHistoryNameSales();


    }

    /**This function add listen to changes that a user does so we can
     * capture those changes in text and apply the text changes we need
     */
    private void addEditTextListener() {
        // One shared action serves all seven fields, and view is the field whose text changed.
        // Each change saves all seven fields, not only the edited one, and requires actionHandler
        // to be set.
        CustomTextWatcher.CustomTextWatcherAction action = new CustomTextWatcher.CustomTextWatcherAction() {
            @Override
            public void onTextChanged(EditText view, CharSequence s, int start, int before, int count) {
                clickSave();
                actionHandler.fieldChangeFocus(view);
            }
        };
        etName.addTextChangedListener(new CustomTextWatcher(etName).setActionHandler(action));
        etEmail.addTextChangedListener(new CustomTextWatcher(etEmail).setActionHandler(action));
        etCustomerName.addTextChangedListener(new CustomTextWatcher(etCustomerName).setActionHandler(action));
        etCustomerEmail.addTextChangedListener(new CustomTextWatcher(etCustomerEmail).setActionHandler(action));
        etCustomerPhone.addTextChangedListener(new CustomTextWatcher(etCustomerPhone).setActionHandler(action));
        etOtherEmail1.addTextChangedListener(new CustomTextWatcher(etOtherEmail1).setActionHandler(action));
        etOtherEmail2.addTextChangedListener(new CustomTextWatcher(etOtherEmail2).setActionHandler(action));
    }

    /**This function retrieve the user Sales Representative list history from Shared
     * preference if the data contains values, then it will create an Autocomplete list array to
     * output a visual list to pick an option
     */
    public void generateAutoCompleteList(){

        // One listener serves both fields and tells them apart by id. Returning false leaves the
        // touch unconsumed, so the field still gets its normal focus and cursor handling after the
        // dropdown opens.
        final OnTouchListener listener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == etName.getId()) {
                    etName.showDropDown();
                } else if (view.getId() == etEmail.getId()){
                    etEmail.showDropDown();
                }

                return false;
            }
        };

        // The history is a comma-separated string: "a,b" yields two suggestions. Split keeps
        // surrounding spaces, so "a, b" gives "a" and " b". When the history is blank, the field's
        // current adapter and touch listener are left as they are.
        if(!preferenceHelper.getHistoryEmailSales().trim().isEmpty()) {
            final ArrayList<String> history = new ArrayList<>(Arrays.asList(preferenceHelper.getHistoryEmailSales().split(",")));
            final AutoCompleteAdapter<String> autoCompleteAdapter = new AutoCompleteAdapter<>(getContext(),history);
            etEmail.setAdapter(autoCompleteAdapter);
            etEmail.setOnTouchListener(listener);
        }
        // The name history is handled the same way as the email history.
        if(!preferenceHelper.getHistoryNameSales().trim().isEmpty()) {
            final ArrayList<String> history = new ArrayList<>(Arrays.asList(preferenceHelper.getHistoryNameSales().split(",")));
            final AutoCompleteAdapter<String> autoCompleteAdapter = new AutoCompleteAdapter<>(getContext(),history);
            etName.setAdapter(autoCompleteAdapter);
            etName.setOnTouchListener(listener);
        }

    }

    /**This Function shows or hides the additional email fields;
     * hiding them also clears their text
     */
    private void toggleOtherEmail(){
        // The visibility of the first extra field decides the state for both fields. Clearing the
        // text on hide means the hidden fields hold no text for the next save.
        if (etOtherEmail1.getVisibility() == View.VISIBLE) {
            etOtherEmail1.setVisibility(View.GONE);
            etOtherEmail2.setVisibility(View.GONE);
            etOtherEmail1.setText("");
            etOtherEmail2.setText("");
        } else {
            etOtherEmail1.setVisibility(View.VISIBLE);
            etOtherEmail2.setVisibility(View.VISIBLE);
        }
    }

    /**This function save the current state of Sales Representative and
     * Customer Information changes.
     */
    private void clickSave() {
        // Writes all seven fields in one pass regardless of which one changed, taking each field's
        // text from InputUtil.getString.
        if (preferenceHelper == null) {
            DialogUtil.show(getContext(), "Accessories", "Unable to save sales representative info. Invalid preference object.");
        } else {
            preferenceHelper.setSalesRefName(InputUtil.getString(etName));
            preferenceHelper.setSalesRefEmail(InputUtil.getString(etEmail));
            preferenceHelper.setSalesRefCustomerName(InputUtil.getString(etCustomerName));
            preferenceHelper.setSalesRefCustomerEmail(InputUtil.getString(etCustomerEmail));
            preferenceHelper.setSalesRefCustomerPhone(InputUtil.getString(etCustomerPhone));
            preferenceHelper.setSalesRefCustomerOtherEmail1(InputUtil.getString(etOtherEmail1));
            preferenceHelper.setSalesRefCustomerOtherEmail2(InputUtil.getString(etOtherEmail2));
        }
    }

    /**This Function refresh the changes done to the Sales Representative/Customer
     * Information saved list from (SharedPreference)
     */
    private void refresh() {
        // Blanks every field first, then copies each stored value in when a helper exists; with no
        // helper the fields stay empty.
        InputUtil.setValue(etName, "");
        InputUtil.setValue(etEmail, "");
        InputUtil.setValue(etCustomerName, "");
        InputUtil.setValue(etCustomerEmail, "");
        InputUtil.setValue(etCustomerPhone, "");
        InputUtil.setValue(etOtherEmail1,"");
        InputUtil.setValue(etOtherEmail2,"");

        if (preferenceHelper != null) {
            InputUtil.setValue(etName, preferenceHelper.getSalesRefName());
            InputUtil.setValue(etEmail, preferenceHelper.getSalesRefEmail());
            InputUtil.setValue(etCustomerName, preferenceHelper.getSalesRefCustomerName());
            InputUtil.setValue(etCustomerEmail, preferenceHelper.getSalesRefCustomerEmail());
            InputUtil.setValue(etCustomerPhone, preferenceHelper.getSalesRefCustomerPhone());
            InputUtil.setValue(etOtherEmail1,preferenceHelper.getSalesRefCustomerOtherEmail1());
            InputUtil.setValue(etOtherEmail2,preferenceHelper.getSalesRefCustomerOtherEmail2());
        }
    }

    /**This Function clears the entire data in the SP (SharedPreference)
     * for Sales Representative/Customer Information
     */
    public void clear() {
        // Writes null to all seven stored values, then refresh() shows whatever the getters return
        // for them. Unlike clearCache, it leaves the name and email histories and the suggestion
        // adapters untouched.
        if (preferenceHelper == null) {
            DialogUtil.show(getContext(), "Accessories", "Unable to save sales representative info. Invalid preference object.");
        } else {
            preferenceHelper.setSalesRefName(null);
            preferenceHelper.setSalesRefEmail(null);
            preferenceHelper.setSalesRefCustomerName(null);
            preferenceHelper.setSalesRefCustomerEmail(null);
            preferenceHelper.setSalesRefCustomerPhone(null);
            preferenceHelper.setSalesRefCustomerOtherEmail1(null);
            preferenceHelper.setSalesRefCustomerOtherEmail2(null);
            refresh();
        }
    }

    /**
     * Must be called before the user edits any field, because every text change calls the handler.
     */
    public void setActionHandler(SalesRepInfoPanelAction actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**This Function returns the field that currently has focus, or null
     */
    public View getSelectedView() {
        // Checks the fields in a fixed order and returns the first one that has focus. Only one
        // view holds focus in a window, so at most one of these checks can match.
        if (etName.hasFocus()) {
            return etName;
        } else if (etEmail.hasFocus()) {
            return etEmail;
        } else if (etCustomerName.hasFocus()) {
            return etCustomerName;
        } else if (etCustomerEmail.hasFocus()) {
            return etCustomerEmail;
        } else if (etCustomerPhone.hasFocus()) {
            return etCustomerPhone;
        } else if (etOtherEmail1.hasFocus()) {
            return etOtherEmail1;
        } else if (etOtherEmail2.hasFocus()) {
            return etOtherEmail2;
        }

        return null;
    }

    /**
     * Implemented by the owner to learn which field was just edited; the text watchers call it
     * with that field.
     */
    public interface SalesRepInfoPanelAction {
        void fieldChangeFocus(View view);
    }
}
