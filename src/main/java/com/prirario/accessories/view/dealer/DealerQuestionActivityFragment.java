/*
 * Dealer-code entry screen, the view half of a presenter pair. The fragment builds its presenter
 * in the constructor, asks it to load on every start, and sends the typed code when the button is
 * pressed. The presenter then drives the screen back through the View methods: a lazily created
 * progress dialog, message dialogs, a dealer-mode preference switch and navigation to the vehicle
 * screen.
 */
package com.prirario.accessories.view.dealer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.DialogUtil;
import com.prirario.widget.SimpleProgressDialog;

public class DealerQuestionActivityFragment extends Fragment implements DealerQuestionContract.View {

    private EditText etCode;
    private Button btnCode;
    private SimpleProgressDialog progress;
    private DealerQuestionContract.Presenter presenter;

    public DealerQuestionActivityFragment() {
        this.presenter = new DealerQuestionPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealer_question, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.load();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.etCode = view.findViewById(R.id.editTextCode);
        this.btnCode = view.findViewById(R.id.buttonCode);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == btnCode.getId()){
                    // The text is passed untrimmed, and the presenter decides whether it counts as
                    // empty.
                    presenter.onClickSearch(etCode.getText().toString());
                }
            }
        };

        this.btnCode.setOnClickListener(listener);
    }

    /**
     * The dialog is created on the first show and reused after that; a hide request before any
     * show does nothing.
     */
    @Override
    public void showLoadingDialog(boolean show) {
        if (show){
            if(this.progress == null){
                this.progress = new SimpleProgressDialog(this.getActivity());
            }
            this.progress.show();
        }else {
            if(this.progress != null){
                this.progress.dismiss();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtil.show(this.getContext(), "Accessories",message);
    }

    @Override
    public void gotoVehicleScreen() {
        ActivityUtil.gotoActivity(this.getContext(), VehicleActivity.class,true);
    }

    /**
     * Clears the initial-user flag and turns dealer mode on in preferences. The presenter calls
     * this just before it navigates to the vehicle screen.
     */
    @Override
    public void setDealerMode(boolean inDealerMode) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(this.getContext());
        preferenceHelper.setInitialUser(false);
        preferenceHelper.setInDealerMode(true);
    }
}
