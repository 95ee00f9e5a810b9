/*
 * Pairs a presenter, which loads either the year list or one year's vehicles, with a view that
 * shows year buttons, vehicle slides or an error message.
 */
package com.prirario.accessories.view.presentation;

import com.prirario.model.Dealer;

import java.util.List;
import java.util.Set;

public interface PresentationContract {

    interface Presenter {
        void load(Integer year);
        void selectYear(Integer year);
    }

    interface View {
        void showMessage(String message);
        void showYearSelection(Set<Integer> yearList, Dealer dealer);
        void showCarSelection(List<SlidingImage> vehicleList);
    }

}
