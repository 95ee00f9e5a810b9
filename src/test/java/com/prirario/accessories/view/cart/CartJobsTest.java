/*
 * Drives the cart fragment inside VehicleActivity as a user would. @Before clears cart and
 * customer rows, stores dealer 10452 and downloads vehicle 101. openCart starts the activity,
 * posts one add-to-cart event per product and opens the cart tab. Sending is checked through the
 * text the StubServerRule server received: orders() keeps its "ORDER " lines, assertFields matches
 * key=value pairs, and awaitOrderComplete waits for both the order and the completion panel. After
 * each test the activity is torn down through its controller.
 */
package com.prirario.accessories.view.cart;

import static com.prirario.accessories.Screens.find;
import static com.prirario.accessories.Screens.idle;
import static com.prirario.accessories.Screens.latestMessage;
import static com.prirario.accessories.Screens.text;
import static com.prirario.accessories.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.UpdateManager;
import com.prirario.accessories.view.main.MainModelImpl;
import com.prirario.accessories.view.setting.DealerListItem;
import com.prirario.accessories.view.setting.DealerListPanel;
import com.prirario.accessories.view.setting.SettingModelImpl;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.dao.CartItemDao;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.ProductDao;
import com.prirario.dao.UserInfoDao;
import com.prirario.events.OnAddProductToCartEvent;
import com.prirario.model.CartItem;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.UserInfo;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.stub.StubServerRule;
import com.prirario.util.android.CustomScrollableView;
import com.prirario.widget.SimpleProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** The wish-list jobs through CartFragment as VehicleActivity shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CartJobsTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Kept so closeActivity can tear the activity down; it stays null if a test fails before
     * openCart.
     */
    private ActivityController<VehicleActivity> controller;
    private VehicleActivity activity;
    /**
     * The cart fragment's view, found by the tag "tagCart"; a test that reopens the cart assigns
     * it again.
     */
    private View cart;

    /** What a user has: dealer 10452 stored, vehicle 101 downloaded, an empty cart, no customer info. */
    @Before
    public void storeDealerAndVehicle() throws Throwable {
        // Empties the cart and customer info, so each test starts with no items and no customer.
        DaoFactory.getDao(CartItemDao.class).deleteAll(CartItem.class);
        DaoFactory.getDao(UserInfoDao.class).deleteAll(UserInfo.class);
        // Stores the server's dealer 10452 through the app's own save path.
        new MainModelImpl().saveDealer(RemoteServiceFactory.getSyncServiceInstance()
                .getDealerByCode(ServiceParamUtil.dbVersion, ServiceParamUtil.make, "10452", null));
        UpdateManager updateManager = new UpdateManager();
        updateManager.setVehicleIds(new long[]{101});
        // Downloads vehicle 101's products, so openCart can load them by id.
        updateManager.downloadMinimum();
    }

    @After
    public void closeActivity() {
        // Null when the test never reached openCart.
        if (controller != null) {
            // Ends the activity in lifecycle order before the next test builds its own.
            controller.pause().stop().destroy();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewCart() throws Exception {
        // Two products, so the list, the total and the badge all show two items.
        openCart(1011L, 1012L);

        RecyclerView list = cart.findViewById(R.id.cartListView);
        // The adapter holds one row per posted product.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rear Camera Kit", text(list.getChildAt(0), R.id.textViewName));
        // A row shows the price in whole dollars with an asterisk, unlike the total, which has
        // cents.
        assertEquals("$499*", text(list.getChildAt(0), R.id.textViewPrice));
        // The total is 499 + 349, the two prices sendAsConsumer sees sent for these products.
        assertEquals("$848.00*", text(cart, R.id.textViewTotal));
        assertEquals("$19.00/mo.*", text(cart, R.id.textViewMonthlyTotal));
        // The dealer's name on the first line, its address on the second.
        assertEquals("Harbor Motors\n1200 Harbor Blvd, Los Angeles, CA 90012", text(cart, R.id.textViewDealer));
        // No customer info is stored, so the placeholder text shows.
        assertTrue(text(cart, R.id.textViewUser).startsWith("*No information available"));
        // In consumer mode only the customer send button is visible; sendInDealerMode checks the
        // reverse.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.buttonSend).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.buttonSendDealer).getVisibility());
        // The count badge sits in the activity's window, outside the cart fragment.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.textViewCount));

        // Pictures the whole window, then separately the scroll view's content, which can run past
        // the window's height.
        Screens.shoot(activity.getWindow().getDecorView(), "cart_phone");
        Screens.shoot(((CustomScrollableView) cart.findViewById(R.id.customScrollableViewCart)).getScrollView().getChildAt(0),
                "cart_phone_content");
    }

    @Test
    public void removeOneItemThenClearTheCart() throws Exception {
        // Three products, so removing one leaves a non-empty list to check.
        openCart(1011L, 1012L, 1013L);
        RecyclerView list = cart.findViewById(R.id.cartListView);

        // The remove control is inside the first row's view.
        list.getChildAt(0).findViewById(R.id.removeContainer).performClick();
        // Runs what the click posted to the main looper before the checks.
        idle();
        // The removal must reach the database, the list, the total and the badge alike.
        assertEquals(2, DaoFactory.getDao(CartItemDao.class).cartCount());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("$478.00*", text(cart, R.id.textViewTotal));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.textViewCount));

        cart.findViewById(R.id.textViewClear).performClick();
        // Clearing asks first in an AlertDialog; nothing is removed until the positive button is
        // clicked.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear cart items?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirms the clear, then idles so the emptied state reaches every view.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, DaoFactory.getDao(CartItemDao.class).cartCount());
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.cartListView)).getAdapter().getItemCount());
        // With no items, the clear link hides and the badge hides rather than showing 0.
        assertEquals(View.GONE, cart.findViewById(R.id.textViewClear).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewCount).getVisibility());
    }

    @Test
    public void editAndSaveCustomerInfo() throws Exception {
        openCart(1011L);
        // Editing adds a panel as the first child of linearLayoutUserInfo, and the fields are
        // typed into that panel.
        cart.findViewById(R.id.buttonEditInfo).performClick();
        View panel = ((ViewGroup) cart.findViewById(R.id.linearLayoutUserInfo)).getChildAt(0);
        type(panel, R.id.editTextName, "Ana Reyes");
        type(panel, R.id.editTextContactNumber, "213-555-0199");
        type(panel, R.id.editTextEmail, "ana@example.com");
        type(panel, R.id.editTextZip, "90012");
        panel.findViewById(R.id.buttonSave).performClick();
        // Runs the save's posted work before the checks.
        idle();

        // The saved info shows one field per line, with the ZIP after a "ZIP Code: " prefix.
        assertEquals("Ana Reyes\n213-555-0199\nana@example.com\nZIP Code: 90012", text(cart, R.id.textViewUser));
        // The panel is removed after a successful save.
        assertEquals(0, ((ViewGroup) cart.findViewById(R.id.linearLayoutUserInfo)).getChildCount());
        // The info is stored where SettingModelImpl reads it, not only shown.
        assertEquals("ana@example.com", new SettingModelImpl().getUserInfo().getEmail());
    }

    @Test
    public void changeDealerByZip() throws Exception {
        openCart(1011L);
        // Editing the dealer shows the ZIP field used in the next step.
        cart.findViewById(R.id.buttonEditDealer).performClick();
        type(cart, R.id.editTextZip, "94103");
        cart.findViewById(R.id.buttonZip).performClick();
        // The ZIP search waits on the server; waitFor runs the main looper until the dealer list
        // panel appears under subContainer.
        Screens.waitFor(() -> find(activity.findViewById(R.id.subContainer), DealerListPanel.class) != null);

        DealerListPanel dealers = find(activity.findViewById(R.id.subContainer), DealerListPanel.class);
        // Clicks the first dealer listed for 94103.
        find(dealers, DealerListItem.class).performClick();
        // The cart's dealer text changes only after the choice is processed, so this waits for it.
        Screens.waitFor(() -> text(cart, R.id.textViewDealer).startsWith("Bayview Auto\n"));

        // Choosing replaces the stored dealer: there is exactly one row, with the new code.
        List<Dealer> stored = DaoFactory.getDao(DealerDao.class).list(Dealer.class);
        assertEquals(1, stored.size());
        assertEquals("20817", stored.get(0).getDealerCode());
        // The dealer list panel closes after the choice.
        assertEquals(null, find(activity.findViewById(R.id.subContainer), DealerListPanel.class));
    }

    @Test
    public void sendAsConsumer() throws Throwable {
        UserInfo user = new UserInfo();
        user.setName("Ana Reyes");
        user.setEmail("ana@example.com");
        user.setContactNumber("213-555-0199");
        user.setZipCode("90012");
        // Saved before the cart opens, so the cart shows it and can send.
        new SettingModelImpl().saveUserInfo(user);
        openCart(1011L, 1012L);

        // The server's record keeps orders from earlier tests, so only those after this count are
        // this test's.
        int before = orders().length;
        type(cart, R.id.editTextComment, "Install on Saturday");
        ((CheckBox) cart.findViewById(R.id.checkboxAgree)).setChecked(true);
        // Sending needs the agree box checked.
        cart.findViewById(R.id.buttonSend).performClick();
        View complete = awaitOrderComplete(before);

        // The first order after the earlier count, the one this send produced.
        String order = orders()[before];
        // dealerId 501 is the stored dealer 10452.
        assertFields(order, "dealerId=501", "customerName=Ana Reyes", "customerEmail=ana@example.com",
                "customerPhone=213-555-0199", "customerZipCode=90012", "comment=Install on Saturday");
        // Consumer mode sends the MSRPs, 499 and 349; dealer mode sends 475 and 332.
        assertTrue(order, order.contains("details=[{productId=1011, price=499.0}, {productId=1012, price=349.0}]"));
        // A successful send empties the cart and hides the badge.
        assertEquals(0, DaoFactory.getDao(CartItemDao.class).cartCount());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewCount).getVisibility());
        // No progress dialog may still be showing once the completion panel is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("wait dialog still up", dialog instanceof SimpleProgressDialog && dialog.isShowing());
        }
        // The completion panel names the dealer and gives an alternative contact line.
        assertEquals("Harbor Motors", text(complete, R.id.textViewDealerName));
        assertEquals("BRANDCO Customer Care: 1-800-555-0142, care@brandco.example.com", text(complete, R.id.textViewAlternative));
    }

    @Test
    public void sendWithInfoSavedInSettingsAfterTheCartWasOpened() throws Throwable {
        // The cart is opened before any customer info exists.
        openCart(1011L);
        assertTrue(text(cart, R.id.textViewUser).startsWith("*No information available"));
        // The more menu opens the settings fragment, found next by the tag "tagSetting".
        activity.findViewById(R.id.moreMenuContainer).performClick();
        idle();
        View settings = activity.getSupportFragmentManager().findFragmentByTag("tagSetting").getView();
        settings.findViewById(R.id.button_edit_user).performClick();
        View panel = ((ViewGroup) settings.findViewById(R.id.userPanelContainer)).getChildAt(0);
        type(panel, R.id.editTextName, "Ana Reyes");
        type(panel, R.id.editTextEmail, "ana@example.com");
        // Saves only a name and an email, with no phone or ZIP.
        panel.findViewById(R.id.buttonSave).performClick();
        settings.findViewById(R.id.buttonEditDealer).performClick();
        type(settings, R.id.editTextZip, "94103");
        // Changes the dealer from settings with the same ZIP search as the cart uses.
        settings.findViewById(R.id.buttonZip).performClick();
        Screens.waitFor(() -> find(activity.findViewById(R.id.subContainer), DealerListPanel.class) != null);
        find(find(activity.findViewById(R.id.subContainer), DealerListPanel.class), DealerListItem.class).performClick();
        Screens.waitFor(() -> text(settings, R.id.textViewDealer).startsWith("Bayview Auto\n"));

        activity.findViewById(R.id.cartMenuContainer).performClick();
        idle();
        // The view is looked up again after the cart tab is reopened.
        cart = activity.getSupportFragmentManager().findFragmentByTag("tagCart").getView();
        // The cart shows the info saved in settings without the activity being restarted.
        assertEquals("Ana Reyes\nana@example.com\n", text(cart, R.id.textViewUser));
        int before = orders().length;
        ((CheckBox) cart.findViewById(R.id.checkboxAgree)).setChecked(true);
        cart.findViewById(R.id.buttonSend).performClick();
        awaitOrderComplete(before);
        // dealerId 502 is the dealer picked in settings, so the send uses the current choice.
        assertFields(orders()[before], "dealerId=502", "customerName=Ana Reyes", "customerEmail=ana@example.com");
    }

    @Test
    public void sendInDealerMode() throws Throwable {
        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // Set before openCart, so the cart is built in dealer mode with these addresses and send
        // flags.
        preferences.setInDealerMode(true);
        preferences.setEmailSales("sales@harbormotors.example.com");
        preferences.setEmailFAndI("fi@harbormotors.example.com");
        preferences.setEmailParts("parts@harbormotors.example.com");
        preferences.setSendToSales(true);
        preferences.setCartSendToFAndI(true);
        openCart(1011L, 1012L);
        // Dealer mode hides the customer send button and the user info and shows the dealer send
        // button.
        assertEquals(View.GONE, cart.findViewById(R.id.buttonSend).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.textViewUser).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.buttonSendDealer).getVisibility());
        // The total uses dealer prices: 475 + 332 = 807.
        assertEquals("$807.00*", text(cart, R.id.textViewTotal));

        type(cart, R.id.editTextName, "Sam Lee");
        // Clearing empties the name field and also the stored sales rep name.
        cart.findViewById(R.id.buttonClear).performClick();
        assertEquals("", text(cart, R.id.editTextName));
        assertEquals("", preferences.getSalesRefName());

        type(cart, R.id.editTextName, "Sam Lee");
        type(cart, R.id.editTextRepEmail, "sam@harbormotors.example.com");
        type(cart, R.id.editTextCustomerName, "Ana Reyes");
        type(cart, R.id.editTextCustomerEmail, "ana@example.com");
        type(cart, R.id.editTextCustomerPhone, "213-555-0199");
        // Adding another email shows the two extra email fields.
        cart.findViewById(R.id.linearLayoutAddOtherEmail).performClick();
        type(cart, R.id.editTextOtherEmail1, "bo@example.com");
        type(cart, R.id.editTextOtherEmail2, "cy@example.com");
        type(cart, R.id.editTextComment, "Trade-in");
        int before = orders().length;
        ((CheckBox) cart.findViewById(R.id.checkboxAgree)).setChecked(true);
        // Sends through the dealer button, not buttonSend.
        cart.findViewById(R.id.buttonSendDealer).performClick();
        View complete = awaitOrderComplete(before);

        String order = orders()[before];
        // sendToSales and sendToFAndI come from the preferences set above; sendToService was never
        // set, so it is false.
        assertFields(order, "dealerId=501", "salesRep=Sam Lee", "salesRepEmail=sam@harbormotors.example.com",
                "customerName=Ana Reyes", "customerEmail=ana@example.com", "customerPhone=213-555-0199",
                "customerOtherEmail1=bo@example.com", "customerOtherEmail2=cy@example.com", "comment=Trade-in",
                "emailSales=sales@harbormotors.example.com", "emailFAndI=fi@harbormotors.example.com",
                "emailParts=parts@harbormotors.example.com", "sendToSales=true", "sendToService=false", "sendToFAndI=true");
        // Dealer prices are sent, not MSRPs.
        assertTrue(order, order.contains("details=[{productId=1011, price=475.0}, {productId=1012, price=332.0}]"));
        assertEquals(0, DaoFactory.getDao(CartItemDao.class).cartCount());
        // The completion panel shows the dealer-mode message.
        assertEquals("The customer Wish List has been sent.", text(complete, R.id.textViewDisplay1));
        // The rep's email is kept in the sales history preference.
        assertEquals("sam@harbormotors.example.com", preferences.getHistoryEmailSales());
    }

    @Test
    public void refusals() throws Throwable {
        // Each blocked send shows its message in a dialog, and no order reaches the server.
        openCart(1011L);
        int before = orders().length;

        // The agree check comes first, ahead of any missing-field check.
        cart.findViewById(R.id.buttonSend).performClick();
        assertEquals("You need to agree on the Terms and Condition to send order", latestMessage());

        ((CheckBox) cart.findViewById(R.id.checkboxAgree)).setChecked(true);
        cart.findViewById(R.id.buttonSend).performClick();
        // With the box checked, a missing name is reported next.
        assertEquals("Name is required", latestMessage());

        cart.findViewById(R.id.buttonEditInfo).performClick();
        View panel = ((ViewGroup) cart.findViewById(R.id.linearLayoutUserInfo)).getChildAt(0);
        type(panel, R.id.editTextName, "Ana Reyes");
        panel.findViewById(R.id.buttonSave).performClick();
        // Saving with only a name fails on the email, and nothing is stored.
        assertEquals("Email is required", latestMessage());
        assertEquals(null, new SettingModelImpl().getUserInfo());
        cart.findViewById(R.id.buttonSend).performClick();
        // Sending gives the same email message, because no info was saved.
        assertEquals("Email is required", latestMessage());

        cart.findViewById(R.id.buttonEditDealer).performClick();
        cart.findViewById(R.id.buttonZip).performClick();
        // Searching with an empty ZIP is refused.
        assertEquals("ZIP CODE is required", latestMessage());
        // Runs any posted work, so a late send would show in the count.
        idle();
        // No order was added by any of the refused attempts.
        assertEquals(before, orders().length);
    }

    // ---- helpers

    private void openCart(Long... productIds) throws Exception {
        // Vehicle 101 matches the vehicle downloaded in @Before.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleActivity.class);
        intent.putExtra(BundleKeys.VEHICLE_ID, 101L);
        // setup creates, starts and resumes the activity before the products are added.
        controller = Robolectric.buildActivity(VehicleActivity.class, intent).setup();
        activity = controller.get();
        ProductDao productDao = DaoFactory.getDao(ProductDao.class);
        for (Long productId : productIds) {
            // Each id becomes one OnAddProductToCartEvent for the product loaded from the
            // database.
            EventBus.getDefault().post(new OnAddProductToCartEvent(productDao.findById(Product.class, productId)));
        }
        // Opens the cart tab; idle lets the fragment be added, so findFragmentByTag can find it.
        activity.findViewById(R.id.cartMenuContainer).performClick();
        idle();
        cart = activity.getSupportFragmentManager().findFragmentByTag("tagCart").getView();
        assertNotNull(cart);
    }

    private View awaitOrderComplete(int ordersBefore) throws InterruptedException {
        // Waits first for the server to receive the order and then for the completion panel; each
        // wait fails after 20 seconds.
        Screens.waitFor(() -> orders().length > ordersBefore);
        Screens.waitFor(() -> find(activity.findViewById(R.id.subContainer), OrderCompletePanel.class) != null);
        return find(activity.findViewById(R.id.subContainer), OrderCompletePanel.class);
    }

    private static String[] orders() {
        // received() holds all text the server got; lines starting with "ORDER " are the orders in
        // arrival order.
        return Arrays.stream(StubServerRule.received().split("\n"))
                .filter(line -> line.startsWith("ORDER ")).toArray(String[]::new);
    }

    private static void assertFields(String order, String... fields) {
        for (String field : fields) {
            // A field must follow "{" or a space and be followed by "," or "}", so "dealerId=501"
            // doesn't match "dealerId=5012", and Pattern.quote keeps characters such as "." and
            // "@" literal.
            assertTrue(field + " in " + order, order.matches(".*[{ ]" + Pattern.quote(field) + "[,}].*"));
        }
    }
}
