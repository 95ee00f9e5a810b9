/*
 * A compound form for name, contact number, address, email and ZIP code, inflated from
 * user_info_panel into this LinearLayout. A UserInfo passed to setUserInfo is shown in the fields.
 * Saving, from the button or the keyboard's done action on the ZIP field, copies the fields back
 * into that same object (or a new one) and hands it to the handler. Focus gains on any field are
 * reported to the handler, and the two privacy links open their activities.
 */
package com.prirario.accessories.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.R;
import com.prirario.accessories.view.policy.PrivacyPolicyActivity;
import com.prirario.accessories.view.privacy.VehicleDataPrivacyActivity;
import com.prirario.model.UserInfo;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.InputUtil;

public class UserInfoPanel extends LinearLayout {
    private View view;
    private EditText etName;
    private EditText etContact;
    private EditText etAddress;
    private EditText etEmail;
    private EditText etZip;
    private Button btnSave;
    private Context context;
    /**
     * buildUserInfo writes into this record, so the object given to setUserInfo is changed in
     * place and the same instance is returned on each build.
     */
    private UserInfo userInfo;
    private TextView tvPrivacy;
    private TextView tvPolicy;
    /**
     * Receives save and focus events and is set through setHandler.
     */
    private UserInfoPanelHandler handler;

    public interface UserInfoPanelHandler {
        void fieldChangeFocus(View view);
        void userInfoPanelOnClickSave(UserInfo userInfo);
    }

    public UserInfoPanel(Context context) {
        super(context);
        initView(context);
    }

    public UserInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInfoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this. The layout is inflated with this panel as its root, so the
     * lookups below find the children inside it.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.user_info_panel,this);

        etName = view.findViewById(R.id.editTextName);
        etContact = view.findViewById(R.id.editTextContactNumber);
        etAddress = view.findViewById(R.id.editTextAddress);
        etEmail = view.findViewById(R.id.editTextEmail);
        etZip = view.findViewById(R.id.editTextZip);

        btnSave = view.findViewById(R.id.buttonSave);

        // One listener serves both links and tells them apart by view id. It reads tvPrivacy and
        // tvPolicy only when clicked, after they are assigned below.
        View.OnClickListener linkOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == tvPrivacy.getId()) {
                    gotoPrivacy();
                } else if (v.getId() == tvPolicy.getId()) {
                    gotoPolicy();
                }
            }
        };

        tvPrivacy = view.findViewById(R.id.textViewVehicleDataPrivacy);
        tvPolicy = view.findViewById(R.id.textViewPrivacyPolicy);
        tvPrivacy.setOnClickListener(linkOnClickListener);
        tvPolicy.setOnClickListener(linkOnClickListener);

        View.OnClickListener saveOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        };
        btnSave.setOnClickListener(saveOnClickListener);

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gains of focus are reported, not losses.
                if(hasFocus) {
                    handler.fieldChangeFocus(v);
                }
            }
        };
        etName.setOnFocusChangeListener(focusChangeListener);
        etContact.setOnFocusChangeListener(focusChangeListener);
        etAddress.setOnFocusChangeListener(focusChangeListener);
        etEmail.setOnFocusChangeListener(focusChangeListener);
        etZip.setOnFocusChangeListener(focusChangeListener);

        // Saves only on the done action when no KeyEvent comes with it; actions that come with a
        // KeyEvent are ignored. Returning true consumes every editor action on the ZIP field.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(event==null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        clickSave();
                    }
                }
                return true;
            }
        };
        etZip.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Does nothing until a handler is set, so earlier clicks are lost.
     */
    private void clickSave() {
        if(handler != null) {
            handler.userInfoPanelOnClickSave(buildUserInfo());
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        refresh();
    }

    public void setHandler(UserInfoPanelHandler handler) {
        this.handler = handler;
    }

    /**
     * The fields are cleared before they are filled. A null record therefore leaves an empty form,
     * and no values remain from an earlier record.
     */
    private void refresh() {
        InputUtil.setValue(etName, "");
        InputUtil.setValue(etContact, "");
        InputUtil.setValue(etAddress, "");
        InputUtil.setValue(etEmail, "");
        InputUtil.setValue(etZip, "");

        if(userInfo != null) {
            InputUtil.setValue(etName, userInfo.getName());
            InputUtil.setValue(etContact, userInfo.getContactNumber());
            InputUtil.setValue(etAddress, userInfo.getAddress());
            InputUtil.setValue(etEmail, userInfo.getEmail());
            InputUtil.setValue(etZip, userInfo.getZipCode());
        }
    }

    /**
     * Creates the record on the first save of an empty form. The five field values overwrite the
     * record's values, and its other properties, such as its id, are left as they were.
     */
    private UserInfo buildUserInfo() {
        if(userInfo == null) {
            userInfo = new UserInfo();
        }

        userInfo.setName(InputUtil.getString(etName));
        userInfo.setContactNumber(InputUtil.getString(etContact));
        userInfo.setAddress(InputUtil.getString(etAddress));
        userInfo.setEmail(InputUtil.getString(etEmail));
        userInfo.setZipCode(InputUtil.getString(etZip));

        return userInfo;
    }

    /**
     * Not a plain getter: it first copies the current field text into the held record.
     */
    public UserInfo getUserInfo() {
        return buildUserInfo();
    }

    /**
     * Returns the first field with focus, checked in the order name, contact, address, email, ZIP,
     * or null when none has focus.
     */
    public View getSelectedView() {
        if(etName.hasFocus()) {
            return etName;
        } else if(etContact.hasFocus()) {
            return etContact;
        } else if(etAddress.hasFocus()) {
            return etAddress;
        } else if(etEmail.hasFocus()) {
            return etEmail;
        } else if(etZip.hasFocus()) {
            return etZip;
        }

        return null;
    }

    private void gotoPolicy() {
        ActivityUtil.gotoActivity(getContext(), PrivacyPolicyActivity.class);
    }

    private void gotoPrivacy() {
        ActivityUtil.gotoActivity(getContext(), VehicleDataPrivacyActivity.class);
    }
}
