/*
 * Builds the data for the presentation screen from SettingModel and VehicleModel and hands it to
 * the view. load(null) collects the distinct vehicle years plus the dealer for the year panel.
 * load(year) and selectYear turn one year's vehicles into SlidingImage slides. A DaoException on
 * either path is caught and reported through view.showMessage instead of propagating to the
 * fragment.
 */
package com.prirario.accessories.view.presentation;

import com.prirario.accessories.view.setting.SettingModel;
import com.prirario.accessories.view.setting.SettingModelImpl;
import com.prirario.accessories.view.vehicle.VehicleModel;
import com.prirario.accessories.view.vehicle.VehicleModelImpl;
import com.prirario.exception.DaoException;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PresentationPresenter implements PresentationContract.Presenter {

    private PresentationContract.View view;
    private SettingModel settingModel;
    private VehicleModel vehicleModel;

    public PresentationPresenter(PresentationContract.View view) {
        this.view = view;
        settingModel = new SettingModelImpl();
        vehicleModel = new VehicleModelImpl();
    }


    @Override
    public void load(Integer year) {

        try {
            if (year == null)
                view.showYearSelection(getYearList(), settingModel.getDealer());
            else
                selectYear(year);

        } catch (DaoException e) {
            view.showMessage("Problem getting the list of years");
        }
    }

    @Override
    public void selectYear(Integer year) {
        try {
            view.showCarSelection(getVehicleList(year));
        } catch (DaoException e) {
            view.showMessage("Problem getting the list of vehicles");
        }
    }

    private Set<Integer> getYearList() throws DaoException {

        // The TreeSet drops duplicate years and keeps them in ascending order. For example,
        // vehicles from 2019, 2021 and 2019 give {2019, 2021}; the year panel later re-sorts them
        // newest first.
        Set<Integer> yearList = new TreeSet<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return (o1 - o2);
            }
        });
        List<Vehicle> vehicleList = settingModel.getVehicleList();
        if (vehicleList != null)
            if (vehicleList.size() > 0) {
                for (Vehicle vehicle : vehicleList)
                    yearList.add(vehicle.getYear().intValue());
            }

        return yearList;
    }

    private List<SlidingImage> getVehicleList(Integer year) throws DaoException {

        List<SlidingImage> slidingImageList = new ArrayList<>();
        // A null year yields an empty list, which the view shows as an empty vehicle panel.
        if (year != null) {
            List<Vehicle> vehicleList = settingModel.getVehicleList(year);

            if (vehicleList != null)
                if (vehicleList.size() > 0) {
                    for (Vehicle vehicle : vehicleList) {
                        SlidingImage slidingImage = new SlidingImage();
                        slidingImage.setId(vehicle.getId());
                        // The label joins year, model and an optional type with spaces. Year 2021,
                        // model "A" and a null type give "2021 A"; with type "B" the result is
                        // "2021 A B".
                        slidingImage.setName(vehicle.getYear().toString() + " " + vehicle.getModel() + (vehicle.getType() == null ? "" : " " + vehicle.getType()));
                        slidingImage.setImage(getImage(vehicle.getId()));
                        slidingImageList.add(slidingImage);
                    }
                }
        }

        return slidingImageList;
    }

    private String getImage(Long vehicleId) throws DaoException {

        // The slide image comes from the vehicle's product in the "CUSTOM" category.
        Product product = vehicleModel.getProductWithCategory(vehicleId, "CUSTOM");
        if (product != null) {
            // The product image string holds parts separated by "||", and the second part is used.
            // "a.png||b.png" gives "b.png", while a single part or no such product gives null.
            String[] images = product.getImage().split("\\|\\|");
            if (images != null && images.length >= 2)
                return images[1];
        }


        return null;
    }
}
