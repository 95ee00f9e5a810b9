/*
 * Builds and holds one DAO per entity for a single session over a database. For each entity, the
 * constructor clones the DAO config from the master's map and gives the clone an identity scope of
 * the requested type. It then creates the DAO with this session, so entities can resolve
 * relations, and registers it by entity class for the base class's generic calls. The getters
 * return those same DAO instances for the life of the session.
 */
package com.prirario.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dealerDaoConfig;
    private final DaoConfig vehicleDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig productPriceDaoConfig;
    private final DaoConfig chartDaoConfig;
    private final DaoConfig cartItemDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig appDataDaoConfig;

    private final DealerDao dealerDao;
    private final VehicleDao vehicleDao;
    private final ProductDao productDao;
    private final ProductPriceDao productPriceDao;
    private final ChartDao chartDao;
    private final CartItemDao cartItemDao;
    private final UserInfoDao userInfoDao;
    private final AppDataDao appDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database for the session's generic operations.
        super(db);

        // Cloning keeps this session's identity cache apart from the master's shared config and
        // from other sessions; a DAO class missing from daoConfigMap makes get return null and the
        // clone throw NullPointerException.
        dealerDaoConfig = daoConfigMap.get(DealerDao.class).clone();
        // Session caches entities by key; None keeps no cache.
        dealerDaoConfig.initIdentityScope(type);

        vehicleDaoConfig = daoConfigMap.get(VehicleDao.class).clone();
        vehicleDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        productPriceDaoConfig = daoConfigMap.get(ProductPriceDao.class).clone();
        productPriceDaoConfig.initIdentityScope(type);

        chartDaoConfig = daoConfigMap.get(ChartDao.class).clone();
        chartDaoConfig.initIdentityScope(type);

        cartItemDaoConfig = daoConfigMap.get(CartItemDao.class).clone();
        cartItemDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        appDataDaoConfig = daoConfigMap.get(AppDataDao.class).clone();
        appDataDaoConfig.initIdentityScope(type);

        // Configs must be ready first because each DAO takes its own; passing this lets
        // CartItemDao hand the session to the items it attaches.
        dealerDao = new DealerDao(dealerDaoConfig, this);
        vehicleDao = new VehicleDao(vehicleDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        productPriceDao = new ProductPriceDao(productPriceDaoConfig, this);
        chartDao = new ChartDao(chartDaoConfig, this);
        cartItemDao = new CartItemDao(cartItemDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        appDataDao = new AppDataDao(appDataDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls such as insert(entity) find
        // the right table.
        registerDao(Dealer.class, dealerDao);
        registerDao(Vehicle.class, vehicleDao);
        registerDao(Product.class, productDao);
        registerDao(ProductPrice.class, productPriceDao);
        registerDao(Chart.class, chartDao);
        registerDao(CartItem.class, cartItemDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(AppData.class, appDataDao);
    }

    /**
     * Returns the same instance on every call.
     */
    public DealerDao getDealerDao() {
        return dealerDao;
    }

    public VehicleDao getVehicleDao() {
        return vehicleDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ProductPriceDao getProductPriceDao() {
        return productPriceDao;
    }

    public ChartDao getChartDao() {
        return chartDao;
    }

    public CartItemDao getCartItemDao() {
        return cartItemDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public AppDataDao getAppDataDao() {
        return appDataDao;
    }

}
