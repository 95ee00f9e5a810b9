/*
 * Runs UpdateManager against the StubServerRule server and checks what ends up in the DAO tables
 * and the resource folder. Before each test all six synced tables are emptied. Most tests then
 * fetch a dealer by code from the remote sync service, save it, and download vehicle 101 with
 * downloadMinimum. The tests cover a full download, a splash image that can't be saved, a second
 * silent update that finds no changes, and switching dealers.
 */
package com.prirario.accessories.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirario.accessories.App;
import com.prirario.dao.AppDataDao;
import com.prirario.dao.ChartDao;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.ProductDao;
import com.prirario.dao.ProductPriceDao;
import com.prirario.dao.VehicleDao;
import com.prirario.model.AppData;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.stub.StubServerRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The data sync against the stand-in server (stubs/server-data/data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UpdateManagerTest {

    /**
     * A class rule, so one server serves every test here.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * JUnit builds a new instance for each test, so these lookups run once per test.
     */
    private final ProductDao products = dao(ProductDao.class);
    private final ProductPriceDao prices = dao(ProductPriceDao.class);

    @Before
    public void emptyTables() throws Exception {
        // Every test starts from empty tables, so earlier rows can't inflate counts such as the
        // six products checked below.
        dao(DealerDao.class).deleteAll(Dealer.class);
        dao(VehicleDao.class).deleteAll(Vehicle.class);
        products.deleteAll(Product.class);
        prices.deleteAll(ProductPrice.class);
        dao(ChartDao.class).deleteAll(Chart.class);
        dao(AppDataDao.class).deleteAll(AppData.class);
    }

    @Test
    public void downloadMinimumStoresTheVehicleWithItsDataAndFiles() throws Throwable {
        // The stored dealer decides which prices and banner arrive: the checks expect dealer 501's
        // price and banner_10452.png.
        chooseDealer("10452");
        downloadMinimum(101);

        assertEquals("Aster", dao(VehicleDao.class).findById(Vehicle.class, 101L).getModel());
        // Six products and six prices, one price row per product for the single stored dealer.
        assertEquals(6, products.listByVehicleId(101L).size());
        assertEquals(6, prices.getByVehicleId(101L).size());
        // The lookup is by (product id, dealer id): product 1011 at dealer 501 costs 475.
        assertEquals(475.0, prices.find(1011L, 501L).getPrice(), 0);
        // The chart is found by (503, 101), and its interest rate is stored as a string.
        assertEquals("3.9", dao(ChartDao.class).find(503L, 101L).getInterestRate());
        for (String file : new String[] {"application_chart.pdf", "custom_front.png", "stock_rear.png",
                "splash.png", "confirm.png", "banner_10452.png"}) {
            // Each file is checked by name in the resource folder; the banner's name carries the
            // dealer code.
            assertTrue(file, ResourceUtil.fileExist(file));
        }
    }

    // The splash image can't be saved after the data arrived: the run ends as one failure.
    @Test
    public void unsavedSplashImageEndsTheDownloadAsOneFailure() throws Throwable {
        // The path comes from ResourceUtil, so the directory sits exactly where the download
        // writes the splash.
        File splash = new File(ResourceUtil.createResourcePath("splash.png"));
        splash.delete();
        // mkdir succeeds only when the path is free, which confirms the delete removed any earlier
        // file.
        assertTrue(splash.mkdir()); // a file can't be written in its place
        // Records callbacks in the order they arrive, so the check below also proves the order and
        // that each callback came once.
        List<String> told = new ArrayList<>();
        UpdateManager manager = new UpdateManager();
        manager.setVehicleIds(new long[] {101});
        manager.setCallback(new UpdateManager.UpdateManagerCallback() {
            public void finishUpdateWithError(String errorMessage, Throwable ex) { told.add("error"); }
            public void finishUpdate(long[] vehicleId) { told.add("finish"); }
            public void startUpdate() { told.add("start"); }
        });
        // The IOException must leave downloadMinimum; the callbacks must be start then error, and
        // finish must never be called.
        try {
            manager.downloadMinimum();
            fail();
        } catch (IOException expected) {
            assertEquals("[start, error]", told.toString());
        }
        // File.delete removes only an empty directory, so this also shows nothing was written
        // inside; it frees the path for later tests.
        assertTrue(splash.delete());
    }

    @Test
    public void silentUpdateWithNothingChangedChangesNothing() throws Throwable {
        chooseDealer("10452");
        downloadMinimum(101);
        // The sync dates are read only after this first run, so the second run is compared with a
        // fully synced state.
        new UpdateManager().silentUpdateAll(); // fetches the accessory images downloadMinimum leaves out
        assertTrue(ResourceUtil.fileExist("acc_electronic.png"));
        // Takes the first AppData row as the app-wide sync record.
        Date synced = dao(AppDataDao.class).list(AppData.class).get(0).getLastSyncDate();
        Date productSynced = products.findById(Product.class, 1011L).getLastSyncDate();

        // The second run gets the same server data as the first.
        new UpdateManager().silentUpdateAll();

        // Neither the app row's date nor product 1011's date may change when nothing changed on
        // the server.
        assertEquals(synced, dao(AppDataDao.class).list(AppData.class).get(0).getLastSyncDate());
        assertEquals(productSynced, products.findById(Product.class, 1011L).getLastSyncDate());
    }

    @Test
    public void newlyChosenDealerGetsItsPrices() throws Throwable {
        chooseDealer("10452");
        downloadMinimum(101);
        // After clearing, only dealer 20817 will be stored.
        dao(DealerDao.class).deleteAllDealer(); // as VehicleActivity.saveSelectedDealer does
        chooseDealer("20817");

        // Fetches prices for the newly stored dealer without downloading the vehicle again.
        new UpdateManager().updatedDealerProductPrices();

        // Dealer 502, chosen by code 20817, prices product 1011 at 499.
        assertEquals(499.0, prices.find(1011L, 502L).getPrice(), 0);
    }

    /**
     * Fetches the dealer with the build's database version and make, then stores it as returned.
     */
    private static void chooseDealer(String code) throws Exception {
        Dealer dealer = RemoteServiceFactory.getSyncServiceInstance()
                .getDealerByCode(ServiceParamUtil.dbVersion, ServiceParamUtil.make, code, null);
        dao(DealerDao.class).save(dealer);
    }

    private static void downloadMinimum(long vehicleId) throws Throwable {
        // A new manager for each call, so no state is shared between downloads.
        UpdateManager manager = new UpdateManager();
        manager.setVehicleIds(new long[] {vehicleId});
        manager.downloadMinimum();
    }

    /**
     * Wraps the checked exception because field initializers such as products and prices can't
     * throw one.
     */
    private static <T> T dao(Class<T> type) {
        try {
            return DaoFactory.getDao(type);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
