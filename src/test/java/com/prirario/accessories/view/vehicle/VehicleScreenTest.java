/*
 * Runs the vehicle screen's main jobs on phone and tablet configurations. These cover the stored
 * vehicles in the slider and spinners, accessories by category, dealer pricing and the wish list.
 * Each test calls start to save a dealer if one is given, download vehicles through
 * UpdateManager.downloadMinimum and launch VehicleActivity. It then calls open to reach a
 * product's details the way the layout offers them. Between steps, settle runs the main looper
 * until AsyncTask's real thread pool has been idle three rounds in a row. Tables are emptied
 * before each test and the activity destroyed after it. Some steps save pictures through
 * Screens.shoot.
 */
package com.prirario.accessories.view.vehicle;

import static com.prirario.accessories.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.UpdateManager;
import com.prirario.accessories.view.accessory.AccessoryListItem;
import com.prirario.accessories.view.main.MainModelImpl;
import com.prirario.accessories.view.vehicleSelection.CategoryButton;
import com.prirario.accessories.view.vehicleSelection.ProductButton;
import com.prirario.dao.CartItemDao;
import com.prirario.dao.DaoFactory;
import com.prirario.events.OnAddProductToCartEvent;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import org.robolectric.RobolectricTestRunner;
import com.prirario.stub.StubServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** Issue 8 jobs 1-4 on the vehicle screen against the stand-in server, on a phone and a tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleScreenTest {

    /**
     * Used by every tablet variant; tablet() reads R.bool.isTablet from the resulting resources to
     * choose the tablet branches.
     */
    private static final String TABLET = "sw600dp-w960dp-h600dp-land";

    /**
     * A class rule, so one server wraps all tests of the class rather than each test.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    private ActivityController<VehicleActivity> controller;
    private VehicleActivity activity;

    // A device tells a spinner's listener of a selection after layout; Robolectric's default tells
    // it inside setSelection, before the slider has a size.
    @BeforeClass
    public static void deviceSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void robolectricSpinners() {
        // Cleared after the class, so later test classes get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void emptyTables() throws Exception {
        // Runs first, so background work left by an earlier test ends before the tables are
        // emptied.
        settle();
        // CartItemDao.deleteAll takes a table's class, so one DAO empties all six tables, in this
        // order.
        for (Class<?> table : new Class<?>[]{CartItem.class, ProductPrice.class, Chart.class, Product.class, Vehicle.class, Dealer.class}) {
            DaoFactory.getDao(CartItemDao.class).deleteAll(table);
        }
    }

    @After
    public void close() throws Exception {
        // Null when a test fails before start builds the activity, since each test runs on a new
        // instance.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Lets tasks of the destroyed activity finish before the next test empties the tables.
        settle();
    }

    // Job 1: the stored vehicles, the slider's pictures with the angle buttons, swipes and the
    // drag handle, and "Add another vehicle" opening the add-vehicle part of settings.
    @Test
    public void vehicleViewOnPhone() throws Throwable {
        vehicleView();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void vehicleViewOnTablet() throws Throwable {
        vehicleView();
    }

    private void vehicleView() throws Throwable {
        // No dealer, so the intent carries vehicle 101's id; two vehicles are stored.
        start(null, 101, 102);
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Three entries for two vehicles; the last entry, chosen at the end, opens the settings
        // page.
        assertEquals(3, spinner.getCount());
        assertEquals("2024 Aster", text(spinner.getSelectedView(), R.id.textView));
        VehicleSlider slider = activity.findViewById(R.id.slider);
        ImageView stock = slider.findViewById(R.id.imageView1);
        ImageView custom = slider.findViewById(R.id.imageView2);
        View handle = slider.findViewById(R.id.imageViewSlider);
        assertNotNull(stock.getDrawable());
        assertTrue(custom.getWidth() > slider.getWidth() / 2);
        assertEquals(View.VISIBLE, handle.getVisibility());
        // A null view pictures the whole window, named e.g. "phone_vehicle".
        png(device() + "_vehicle", null);

        // Kept to show that the angle button swaps in a different drawable object.
        Object front = custom.getDrawable();
        slider.findViewById(R.id.button2).performClick();
        // The pressed angle button is disabled, marking the current angle.
        assertFalse(slider.findViewById(R.id.button2).isEnabled());
        assertNotSame(front, custom.getDrawable());
        // A 200 px leftward swipe moves from the second angle to the third, and the rightward
        // swipe back to the second.
        swipe(stock, -200);
        assertFalse(slider.findViewById(R.id.button3).isEnabled());
        swipe(stock, 200);
        assertFalse(slider.findViewById(R.id.button2).isEnabled());

        View main = slider.findViewById(R.id.mainView);
        View customPart = slider.findViewById(R.id.imageContainer2);
        // The handle's touch-down comes first, then the drag events go to mainView, as on a
        // device.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        main.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        main.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setX(main.getWidth() / 4f).build());
        // During the drag, the custom part's x plus the width equals the drag x plus half the
        // handle: a 1000 px view and an 80 px handle at x = 250 give x = 250 + 40 - 1000 = -710,
        // within 1 px.
        assertEquals(main.getWidth() / 4f + handle.getWidth() / 2, customPart.getX() + main.getWidth(), 1);
        main.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        // After the drag ends and the looper runs, the custom part rests at -width, fully off to
        // the left.
        settle();
        assertEquals(-main.getWidth(), customPart.getX(), 1);
        // The handle rests at 0 on a tablet and half its width left of 0 on a phone, e.g. -40 for
        // an 80 px handle.
        assertEquals(tablet() ? 0 : -handle.getWidth() / 2, handle.getX(), 1);

        // With real spinner selection, the listener hears of it only when the looper runs, hence
        // the settle.
        spinner.setSelection(1);
        settle();
        assertEquals(Long.valueOf(102), slider.getVehicle().getId());
        spinner.setSelection(2);
        settle();
        assertEquals(View.VISIBLE, fragment("tagSetting").findViewById(R.id.buttonDownload).getVisibility());
    }

    // A swipe back before the slider has its pictures keeps the first angle for the pictures set later.
    @Test
    public void swipeBackBeforeThePicturesAreSet() throws Throwable {
        start(null, 101);
        // A slider built by hand with no pictures, so the swipe reaches it before any pictures are
        // set.
        VehicleSlider slider = new VehicleSlider(activity);
        swipe(slider.findViewById(R.id.imageView1), 200);
        slider.setImagesStock(new String[]{"s1.png", "s2.png", "s3.png"});
        slider.setImagesCustom(new String[]{"c1.png", "c2.png", "c3.png"});
        slider.refresh();
        // button1 disabled means the first angle is current after refresh.
        assertFalse(slider.findViewById(R.id.button1).isEnabled());
    }

    // Job 1 in dealer mode: the year spinner, then the year's models choose the vehicle.
    @Test
    public void dealerChoosesYearAndModel() throws Throwable {
        // Dealer mode puts no vehicle id in the intent; the screen starts on the newest year's
        // vehicle, 103.
        start("20817", 101, 102, 103);
        Spinner years = activity.findViewById(R.id.spinnerYear);
        Spinner models = activity.findViewById(R.id.spinnerModel);
        VehicleSlider slider = activity.findViewById(R.id.slider);
        assertEquals(View.VISIBLE, years.getVisibility());
        assertEquals("2025", years.getItemAtPosition(0));
        assertEquals(Long.valueOf(103), slider.getVehicle().getId());
        // The second year has two models, and model 1 is vehicle 102.
        years.setSelection(1);
        settle();
        assertEquals(2, models.getCount());
        models.setSelection(1);
        settle();
        assertEquals(Long.valueOf(102), slider.getVehicle().getId());
    }

    // Job 2 on a phone: "view all" opens every category; a product of a category opens its details
    // inline, with the MSRP and the vehicle's monthly payment.
    @Test
    public void accessoriesByCategoryOnPhone() throws Throwable {
        start(null, 101);
        ExpandableListView list = activity.findViewById(R.id.expandableListViewCategories);
        TextView all = activity.findViewById(R.id.buttonViewAll);
        all.performClick();
        // Four groups, matching the four category buttons the tablet test counts.
        for (int g = 0; g < 4; g++) {
            assertTrue(list.isGroupExpanded(g));
        }
        assertEquals("HIDE ALL ACCESSORIES", all.getText().toString());
        // A second click collapses the groups again; group 1 is checked as one example.
        all.performClick();
        assertFalse(list.isGroupExpanded(1));

        // Exterior is group 1 here, holding one product for vehicle 101.
        ProductButton details = open("Exterior", "Roof Rack");
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Roof Rack for the Aster.", text(details, R.id.textViewDescription));
        assertEquals("Suggested Retail Price", text(details, R.id.textViewPricingType));
        // Consumer pricing in whole dollars: $349* MSRP and $8/mo.*.
        assertEquals("$349*", text(details, R.id.textViewPrice));
        assertEquals("$8/mo.*", text(details, R.id.textViewMonthly));
    }

    // Job 2 on a tablet: a category button opens AccessoryFragment with that category and its
    // first product's details beside the list; "view all" opens it with every category.
    @Test
    @Config(qualifiers = TABLET)
    public void accessoriesByCategoryOnTablet() throws Throwable {
        start(null, 101);
        ViewGroup buttons = activity.findViewById(R.id.linearLayoutContainer);
        assertEquals(4, buttons.getChildCount());
        // Button 1 is Exterior, so the accessories page opens with only group 1 expanded and Roof
        // Rack in detailContainer.
        buttons.getChildAt(1).performClick();
        settle();
        View page = fragment("tagAccessories");
        assertEquals("2024 Aster", text(page, R.id.textViewCarModel));
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        ProductButton details = (ProductButton) ((ViewGroup) page.findViewById(R.id.detailContainer)).getChildAt(0);
        assertEquals("Roof Rack", details.getProduct().getName());
        assertEquals(View.VISIBLE, details.findViewById(R.id.mainContainer).getVisibility());

        // carMenuContainer returns to the vehicle page, where view all reopens the accessories
        // page with every group expanded.
        activity.findViewById(R.id.carMenuContainer).performClick();
        activity.findViewById(R.id.buttonViewAll).performClick();
        settle();
        list = fragment("tagAccessories").findViewById(R.id.expandableListView);
        for (int g = 0; g < 4; g++) {
            assertTrue(list.isGroupExpanded(g));
        }
    }

    // Job 3: in dealer mode a priceMode 1 dealer's own price and the monthly payment from the
    // dealer's terms; the residualized hard add note opens its pop-up.
    @Test
    public void dealerPriceAndResidualizedNoteOnPhone() throws Throwable {
        dealerPrice();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void dealerPriceAndResidualizedNoteOnTablet() throws Throwable {
        dealerPrice();
    }

    private void dealerPrice() throws Throwable {
        // Turned off first, since on a tablet dealer mode alone opens presentation mode.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setPresentationMode(false);
        start("10452", 101);
        ProductButton details = open("Package", "Protection Package");
        assertEquals("Dealer Price", text(details, R.id.textViewPricingType));
        assertEquals("$855.00*", text(details, R.id.textViewPrice));
        // the default 48 months at 3.5%: 855 / 48 * (1 + 0.035 / 12)^48 = 20.48
        assertEquals("$21.00/mo.*", text(details, R.id.textViewMonthly));

        // Opening the residualized note shows a PopupWindow and marks its icon selected.
        details.findViewById(R.id.buttonResidualizedContainer).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(details.findViewById(R.id.imageViewResidualized).isSelected());
        // Pictures of the details and of the pop-up's root view, e.g. "tablet_residualized_popup".
        png(device() + "_dealer_details", details);
        png(device() + "_residualized_popup", popup.getContentView().getRootView());
    }

    // Job 3: priceMode 2 hides every price.
    @Test
    public void priceMode2HidesPrices() throws Throwable {
        start("31190", 101);
        ProductButton details = open("Electronic", "Rear Camera Kit");
        // Each of the four price views is GONE, not merely empty.
        for (int id : new int[]{R.id.textViewPricingType, R.id.textViewPrice, R.id.textViewMonthly, R.id.textViewPriceNote}) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
    }

    // Job 4: add and remove from the details, the badge follows, "view" opens the wish list.
    @Test
    public void wishListFromProductOnPhone() throws Throwable {
        wishList();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void wishListFromProductOnTablet() throws Throwable {
        wishList();
    }

    private void wishList() throws Throwable {
        start(null, 101);
        ProductButton details = open("Interior", "All-Weather Floor Mats");
        CartItemDao cart = DaoFactory.getDao(CartItemDao.class);
        TextView badge = activity.findViewById(R.id.textViewCount);
        View add = details.findViewById(R.id.buttonCartContainer);
        // The first click stores product 1013 and shows the badge with 1.
        add.performClick();
        assertEquals(Long.valueOf(1013), cart.list(CartItem.class).get(0).getProductId());
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("Remove from Wish List", text(details, R.id.textViewAddCart));
        // The same button removes the product: the count drops to 0 and the badge is hidden rather
        // than showing 0.
        add.performClick();
        assertEquals(0, cart.cartCount());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("Add to Wish List", text(details, R.id.textViewAddCart));

        // Added again so the view-cart button has an item; the cart menu then shows as selected.
        add.performClick();
        details.findViewById(R.id.buttonViewCartContainer).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tagCart").isVisible());
        assertTrue(activity.findViewById(R.id.cartMenuContainer).isSelected());
    }

    // On a phone the open details follow a removal made on the wish list screen.
    @Test
    public void removalInTheWishListShowsOnTheOpenProduct() throws Throwable {
        start(null, 101);
        ProductButton details = open("Interior", "All-Weather Floor Mats");
        details.findViewById(R.id.buttonCartContainer).performClick();
        details.findViewById(R.id.buttonViewCartContainer).performClick();
        settle();
        RecyclerView items = fragment("tagCart").findViewById(R.id.cartListView);
        // Removes the only row; the details are checked after returning through carMenuContainer
        // and settling.
        items.getChildAt(0).findViewById(R.id.removeContainer).performClick();
        activity.findViewById(R.id.carMenuContainer).performClick();
        settle();
        assertEquals(0, DaoFactory.getDao(CartItemDao.class).cartCount());
        assertEquals("Add to Wish List", text(details, R.id.textViewAddCart));
    }

    // A second add of a product already in the cart keeps one item and says so.
    @Test
    public void secondAddSaysAlreadyInTheCart() throws Throwable {
        start(null, 101);
        ProductButton details = open("Interior", "All-Weather Floor Mats");
        details.findViewById(R.id.buttonCartContainer).performClick();
        // Posts an add event for the product already in the cart; the count must stay 1.
        EventBus.getDefault().post(new OnAddProductToCartEvent(details.getProduct()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DaoFactory.getDao(CartItemDao.class).cartCount());
        View parent = activity.findViewById(R.id.parent);
        // Reads the Material snackbar's text view from under the activity's parent view.
        assertEquals("Already in the cart", text(parent, com.google.android.material.R.id.snackbar_text));
    }

    /**
     * Leaves the data a user has when the vehicle screen opens: for a dealer, the dealer saved and
     * dealer mode on, as the dealer question leaves them; the vehicles downloaded through
     * UpdateManager.downloadMinimum and the initial-user flag cleared; a consumer's screen gets
     * the downloaded vehicle's id, as after the vehicle selection.
     */
    private void start(String dealerCode, long... vehicleIds) throws Throwable {
        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
        if (dealerCode != null) {
            new MainModelImpl().saveDealer(RemoteServiceFactory.getSyncServiceInstance()
                    .getDealerByNumber(ServiceParamUtil.dbVersion, ServiceParamUtil.make, dealerCode, null));
            preferences.setInDealerMode(true);
        }
        UpdateManager manager = new UpdateManager();
        manager.setVehicleIds(vehicleIds);
        manager.downloadMinimum();
        preferences.setInitialUser(false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleActivity.class);
        if (dealerCode == null) {
            // A consumer opens on the first id: start(null, 101, 102) opens vehicle 101, while a
            // dealer's intent carries none.
            intent.putExtra(BundleKeys.VEHICLE_ID, vehicleIds[0]);
        }
        // setup() runs create, start, resume and visible; settle then lets work started on open
        // finish.
        controller = Robolectric.buildActivity(VehicleActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    /**
     * Opens a product's details as a user does: on a phone its category, then its row in the
     * vehicle page's list; on a tablet its category button, then its row on the accessories page.
     */
    private ProductButton open(String category, String product) throws Exception {
        ExpandableListView list;
        int group;
        // On a tablet, the category button opens the accessories page with its group expanded; on
        // a phone, the group row is tapped first to expand it.
        if (tablet()) {
            ViewGroup buttons = activity.findViewById(R.id.linearLayoutContainer);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                if (((CategoryButton) buttons.getChildAt(i)).getName().equals(category)) {
                    buttons.getChildAt(i).performClick();
                }
            }
            settle();
            list = fragment("tagAccessories").findViewById(R.id.expandableListView);
            group = group(list, category);
        } else {
            list = activity.findViewById(R.id.expandableListViewCategories);
            group = group(list, category);
            // Expanding the group makes its child rows exist as list children.
            tap(list, ExpandableListView.getPackedPositionForGroup(group));
        }
        int child = 0;
        // Walks the group's children in adapter order until a product has the wanted name.
        while (!((AccessoryListItem) list.getExpandableListAdapter().getChild(group, child)).getProduct().getName().equals(product)) {
            child++;
        }
        long packed = ExpandableListView.getPackedPositionForChild(group, child);
        // The tapped row must show the product's name, confirming the right row was hit.
        assertEquals(product, text(tap(list, packed), R.id.textViewName));
        // Details sit beside the list on a tablet and inside the tapped row on a phone.
        ViewGroup holder = tablet() ? fragment("tagAccessories").findViewById(R.id.detailContainer)
                : row(list, packed).findViewById(R.id.linearLayoutContentHolder);
        ProductButton details = (ProductButton) holder.getChildAt(0);
        assertEquals(product, details.getProduct().getName());
        assertEquals(View.VISIBLE, details.findViewById(R.id.mainContainer).getVisibility());
        return details;
    }

    /** Taps a list's row, as a finger's tap ends in performItemClick, and returns the row. */
    private static View tap(ExpandableListView list, long packed) throws Exception {
        View row = row(list, packed);
        // performItemClick gets the flat position and the item id there, as a real tap supplies
        // them.
        list.performItemClick(row, list.getFlatListPosition(packed), list.getItemIdAtPosition(list.getFlatListPosition(packed)));
        settle();
        return row;
    }

    private static View row(ExpandableListView list, long packed) {
        // Child views exist only for visible rows, so the flat position is made relative to the
        // first visible one: flat 7 with first visible 3 is child 4.
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    private static int group(ExpandableListView list, String category) {
        int group = 0;
        // Compares each group object with the category string by equals, counting from 0.
        while (!list.getExpandableListAdapter().getGroup(group).equals(category)) {
            group++;
        }
        return group;
    }

    private View fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private boolean tablet() {
        // The resource value picks the branch, so the @Config qualifiers choose the phone or
        // tablet flow.
        return activity.getResources().getBoolean(R.bool.isTablet);
    }

    private String device() {
        return tablet() ? "tablet" : "phone";
    }

    /** A horizontal fling of dx pixels across the view. */
    private static void swipe(View view, int dx) throws Exception {
        // Starts dx/2 to one side of centre, so the motion is centred: a 400 px view with dx = 200
        // gives x 100, 200, 300.
        float x = view.getWidth() / 2f - dx / 2f;
        float y = view.getHeight() / 2f;
        // Down, move and up events 40 ms apart, all with down time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    /** Runs the main looper until the app's background tasks are done. */
    private static void settle() throws InterruptedException {
        // Reads the active count and queue of AsyncTask's shared thread pool.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A 30 s cap, so a task that never ends makes settle return instead of hanging the test.
        long deadline = System.currentTimeMillis() + 30000;
        // Needs three quiet rounds in a row; any round with an active or queued task resets the
        // count to 0.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            // Each round moves the looper 100 ms and sleeps 20 ms of real time so pool threads can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    /** Writes a picture of the view (of the window when null) to target/screens. */
    private void png(String name, View view) throws Exception {
        // Ten rounds give about a second of looper time and half a second of real time before the
        // picture is taken.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Screens.shoot(view == null ? activity.getWindow().getDecorView() : view, name);
    }
}
