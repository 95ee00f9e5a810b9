/*
 * Hosts the presentation screen: one container shows either the year panel or the vehicle panel,
 * as PresentationPresenter decides. On start, the presenter is reloaded with selectedYear, where
 * null shows the years and a year shows that year's vehicles. Picking a year stores it as both the
 * highlighted and the selected year. The vehicle panel's change action clears only the selection,
 * so the year list comes back with the last year still highlighted. Picking a vehicle posts
 * OnPresentationSelectVehicle on the default EventBus.
 */
package com.prirario.accessories.view.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;
import com.prirario.events.OnPresentationSelectVehicle;
import com.prirario.model.Dealer;
import com.prirario.util.android.DialogUtil;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PresentationFragment extends Fragment implements PresentationContract.View {

    private FrameLayout mainView;
    private Long selectedVehicleId;
    /**
     * Year marked on the year panel; it stays set when the user goes back to the year list.
     */
    private Integer highLightYear;
    /**
     * Year whose vehicles are shown, or null while years are shown. onStart passes it to load, so
     * the screen reopens on the same step.
     */
    private Integer selectedYear;

    PresentationYearPanel yearPanel;
    PresentationVehiclePanel vehiclePanel;

    private PresentationContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        highLightYear = null;
        selectedYear = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_presentation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainView = view.findViewById(R.id.mainContainer);
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // initUI runs from onViewCreated, which precedes onStart, so presenter is already created
        // here.
        presenter.load(selectedYear);
    }

    private void initUI() {

        presenter = new PresentationPresenter(this);

        // Both panels are built once per view and then reused. showYearSelection and
        // showCarSelection only swap which panel is attached to mainView.
        yearPanel = new PresentationYearPanel(getContext(), highLightYear);
        vehiclePanel = new PresentationVehiclePanel(getContext());

        yearPanel.setActionHandler(new PresentationYearPanel.PresentationYearPanelAction() {
            @Override
            public void onYearSelect(Integer year) {

                highLightYear = year;
                selectedYear = year;
                presenter.selectYear(year);
            }
        });

        vehiclePanel.setActionHandler(new PresentationVehiclePanel.PresentationVehiclePanelAction() {
            @Override
            public void onYearChange() {
                selectedYear = null;
                presenter.load(null);
                // load(null) has already rebuilt the year buttons, so the highlight is applied to
                // the fresh buttons.
                yearPanel.setSelectedYear(highLightYear);
            }

            @Override
            public void onSelectVehicle(Long vehicleId) {
                selectedVehicleId = vehicleId;
                EventBus.getDefault().post(new OnPresentationSelectVehicle(vehicleId));
            }
        });
    }

    @Override
    public void showMessage(String message) {
        DialogUtil.show(getContext(), "Accessories", message);
    }

    @Override
    public void showYearSelection(Set<Integer> yearList, Dealer dealer) {

        // Removing all views first keeps at most one panel attached. For a null or empty year set,
        // the container is left empty.
        mainView.removeAllViews();

        if (yearList != null)
            if (!yearList.isEmpty()) {
                mainView.addView(yearPanel);
                yearPanel.setDealer(dealer);
                yearPanel.setYear(yearList);
                yearPanel.setSelectedYear(highLightYear);
            }
    }

    @Override
    public void showCarSelection(List<SlidingImage> vehicleList) {
        mainView.removeAllViews();
        // The vehicle panel is attached even for an empty list. Its Select button then does
        // nothing, because getItem returns null.
        mainView.addView(vehiclePanel);
        vehiclePanel.setVehicleList(vehicleList);
    }

}
