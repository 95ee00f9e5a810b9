/*
 * Runs the product, price and cart DAO queries on rows that each test writes itself, after
 * emptying the table first. The tests check the filtering and order of accessory lists, look up
 * prices and cart items by key, and check that an absent key gives null. A migration test rebuilds
 * CART_ITEM in an older layout and drops CHART on the raw SQLite database. It then runs
 * MigrationHelper.onUpgrade from the previous schema version and checks that the old rows remain
 * and that new rows and the chart table work.
 */
package com.prirario.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.prirario.accessories.App;
import com.prirario.dao.GreenDao.GreenDaoFactory;
import com.prirario.dao.GreenDao.MigrationHelper;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.DaoMaster;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The queries the catalogue, prices and cart rest on, through the DAOs DaoFactory hands out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DaoQueriesTest {

    @Test
    public void accessoriesAreTheActiveAccessoriesOfTheVehicleInSortOrder() throws Exception {
        ProductDao dao = DaoFactory.getDao(ProductDao.class);
        dao.deleteAll(Product.class);
        // The arguments are vehicle, product id, type, category, sort index and flag. For vehicle
        // 901, only ids 3, 1 and 2 are active accessories. Id 4 has flag "0", id 5 is WHEELS, and
        // id 6 belongs to vehicle 902.
        dao.save(product(901, 3, "ACCESSORY", "Interior", 3, "1"));
        dao.save(product(901, 1, "ACCESSORY", "Exterior", 2, "1"));
        dao.save(product(901, 2, "ACCESSORY", "Exterior", 1, "1"));
        dao.save(product(901, 4, "ACCESSORY", "Exterior", 0, "0"));
        dao.save(product(901, 5, "WHEELS", "CUSTOM", 0, "1"));
        dao.save(product(902, 6, "ACCESSORY", "Exterior", 0, "1"));

        // Ordered by ascending sort index: id 2 (sort index 1), then id 1 (2), then id 3 (3).
        // Filtering on Exterior drops id 3.
        assertEquals(List.of(2L, 1L, 3L), ids(dao.listAccessories(901L)));
        assertEquals(List.of(2L, 1L), ids(dao.listAccessories(901L, "Exterior")));
    }

    @Test
    public void priceIsTheDealersAndCartItemsAreFoundByProduct() throws Exception {
        ProductPriceDao prices = DaoFactory.getDao(ProductPriceDao.class);
        prices.deleteAll(ProductPrice.class);
        prices.save(new ProductPrice(1L, 11L, 501L, 901L, 475.0, null, null, null, null, null, null, null));
        prices.save(new ProductPrice(2L, 11L, 502L, 901L, 499.0, null, null, null, null, null, null, null));
        // The lookup matches the second and third constructor values. The pair (11, 502) gives
        // 499.0, and (11, 503) matches no row and gives null.
        assertEquals(499.0, prices.find(11L, 502L).getPrice(), 0);
        assertNull(prices.find(11L, 503L));

        CartItemDao cart = DaoFactory.getDao(CartItemDao.class);
        cart.deleteAll(CartItem.class);
        assertEquals(0, cart.cartCount());
        // The id is left null. The second value is the product looked up below, and the third is
        // the price.
        cart.save(new CartItem(null, 11L, 475.0));
        cart.save(new CartItem(null, 12L, 332.0));
        assertEquals(2, cart.cartCount());
        assertEquals(332.0, cart.findWithProductId(12L).getPrice(), 0);
        assertNull(cart.findWithProductId(13L));
    }

    @Test
    public void upgradeKeepsTheRowsOfATableWithAnOlderLayout() throws Exception {
        CartItemDao cart = DaoFactory.getDao(CartItemDao.class);
        cart.deleteAll(CartItem.class);
        // Reaches the raw SQLite database under the DAO session so the table can be rebuilt by
        // hand.
        SQLiteDatabase db = (SQLiteDatabase) GreenDaoFactory.getDaoSession().getDatabase().getRawDatabase();
        db.execSQL("DROP TABLE CART_ITEM");
        // An older CART_ITEM layout with only an id and a product, and no price column, holding
        // two rows.
        db.execSQL("CREATE TABLE CART_ITEM (_id INTEGER PRIMARY KEY, PRODUCT_ID INTEGER)");
        db.execSQL("INSERT INTO CART_ITEM (_id, PRODUCT_ID) VALUES (?, ?)", new Object[] {1L, 11L});
        db.execSQL("INSERT INTO CART_ITEM (_id, PRODUCT_ID) VALUES (?, ?)", new Object[] {2L, 12L});
        db.execSQL("DROP TABLE CHART"); // an older version without charts

        // The upgrade runs from one version below the current schema.
        new MigrationHelper(RuntimeEnvironment.getApplication(), "accessories", null)
                .onUpgrade(db, DaoMaster.SCHEMA_VERSION - 1, DaoMaster.SCHEMA_VERSION);

        // Both old rows survive with their ids. A new row keeps its price, so the upgraded table
        // has a price column again.
        assertEquals(2, cart.cartCount());
        assertEquals(Long.valueOf(2), cart.findWithProductId(12L).getId());
        cart.save(new CartItem(null, 13L, 99.0));
        assertEquals(99.0, cart.findWithProductId(13L).getPrice(), 0);
        // CHART exists again after the upgrade and is empty.
        assertEquals(0, DaoFactory.getDao(ChartDao.class).list(Chart.class).size());
    }

    private static Product product(long vId, long id, String type, String category, int sortIndex, String flag) {
        Product product = new Product();
        product.setVId(vId);
        product.setProductId(id);
        product.setType(type);
        product.setCategory(category);
        product.setSortIndex(sortIndex);
        product.setProductionFlag(flag);
        return product;
    }

    private static List<Long> ids(List<Product> products) {
        List<Long> ids = new ArrayList<>();
        // Keeps the query's order, so the list comparisons above also check sorting.
        for (Product product : products) {
            ids.add(product.getProductId());
        }
        return ids;
    }
}
