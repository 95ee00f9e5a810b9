/*
 * Stores and loads Dealer objects in a 33-column SQLite table named DEALER through greenDAO's
 * AbstractDao. The static createTable and dropTable methods manage the schema. The two bindValues
 * overloads copy an entity's fields into positional statement parameters for inserts and updates,
 * and the readEntity overloads and readKey rebuild or refresh an entity from a cursor row. After
 * an insert, updateKeyAfterInsert writes the new row id into localId. Four orderings must stay in
 * step: the Properties ordinals, the column list in createTable, the bind indices (ordinal + 1)
 * and the cursor reads (offset + ordinal).
 */
package com.prirario.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEALER".
*/
public class DealerDao extends AbstractDao<Dealer, Long> {

    /**
     * createTable and dropTable spell the table name out literally instead of using this constant,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "DEALER";

    /**
     * Properties of entity Dealer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first Property argument is the column's position: bindValues binds it at that number
         * plus one and readEntity reads it at offset plus that number. The fourth argument marks
         * the primary key, and only LocalId sets it; its column is named "_id" rather than after
         * the property.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property DealerId = new Property(1, Long.class, "dealerId", false, "DEALER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Facebook = new Property(3, String.class, "facebook", false, "FACEBOOK");
        public final static Property Twitter = new Property(4, String.class, "twitter", false, "TWITTER");
        public final static Property Youtube = new Property(5, String.class, "youtube", false, "YOUTUBE");
        public final static Property DealerCode = new Property(6, String.class, "dealerCode", false, "DEALER_CODE");
        public final static Property UsageCount = new Property(7, Long.class, "usageCount", false, "USAGE_COUNT");
        public final static Property TitleLabel = new Property(8, String.class, "titleLabel", false, "TITLE_LABEL");
        public final static Property BannerImage = new Property(9, String.class, "bannerImage", false, "BANNER_IMAGE");
        /**
         * The only double-typed property. Because a primitive cannot be null, the column is
         * declared NOT NULL, it is bound unconditionally and it is read back without an isNull
         * check.
         */
        public final static Property ZipDistance = new Property(10, double.class, "zipDistance", false, "ZIP_DISTANCE");
        public final static Property DealerType = new Property(11, String.class, "dealerType", false, "DEALER_TYPE");
        public final static Property Password = new Property(12, String.class, "password", false, "PASSWORD");
        public final static Property Email = new Property(13, String.class, "email", false, "EMAIL");
        /**
         * Held as an INTEGER column of epoch milliseconds, so bindValues converts with
         * Date.getTime() and readEntity rebuilds with new Date(long).
         */
        public final static Property DateModified = new Property(14, java.util.Date.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property ProductionFlag = new Property(15, String.class, "productionFlag", false, "PRODUCTION_FLAG");
        /**
         * A primitive boolean stored as INTEGER NOT NULL, written as 1 or 0 and read back as true
         * for any nonzero value.
         */
        public final static Property PasswordChangeRequired = new Property(16, boolean.class, "passwordChangeRequired", false, "PASSWORD_CHANGE_REQUIRED");
        public final static Property ServZoneCd = new Property(17, String.class, "servZoneCd", false, "SERV_ZONE_CD");
        public final static Property ServDistrictCd = new Property(18, String.class, "servDistrictCd", false, "SERV_DISTRICT_CD");
        public final static Property AppCode = new Property(19, String.class, "appCode", false, "APP_CODE");
        public final static Property AppDealerName = new Property(20, String.class, "appDealerName", false, "APP_DEALER_NAME");
        public final static Property AppAddress = new Property(21, String.class, "appAddress", false, "APP_ADDRESS");
        public final static Property AppCity = new Property(22, String.class, "appCity", false, "APP_CITY");
        public final static Property AppState = new Property(23, String.class, "appState", false, "APP_STATE");
        public final static Property AppZip = new Property(24, String.class, "appZip", false, "APP_ZIP");
        public final static Property AppEmail = new Property(25, String.class, "appEmail", false, "APP_EMAIL");
        public final static Property AppPhone = new Property(26, String.class, "appPhone", false, "APP_PHONE");
        public final static Property AppPartsServiceEmail = new Property(27, String.class, "appPartsServiceEmail", false, "APP_PARTS_SERVICE_EMAIL");
        public final static Property AppPartsServicePhone = new Property(28, String.class, "appPartsServicePhone", false, "APP_PARTS_SERVICE_PHONE");
        /**
         * Lat and Lng are boxed Double, unlike ZipDistance, so their REAL columns allow NULL and
         * each is bound and read only when present.
         */
        public final static Property Lat = new Property(29, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(30, Double.class, "lng", false, "LNG");
        /**
         * Held in an INTEGER column; bindValues widens the Short to long and readEntity reads it
         * back with getShort.
         */
        public final static Property PriceMode = new Property(31, Short.class, "priceMode", false, "PRICE_MODE");
        /**
         * The last column, at ordinal 32. It is a primitive boolean stored the same way as
         * PasswordChangeRequired.
         */
        public final static Property Status = new Property(32, boolean.class, "status", false, "STATUS");
    }


    /**
     * Builds the DAO from the configuration alone, with no DaoSession attached.
     */
    public DealerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also attaches the owning DaoSession.
     */
    public DealerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS "DEALER"", so
        // running it on a database that already has the table does nothing. With false, the same
        // call fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears on exactly three columns: ZIP_DISTANCE, PASSWORD_CHANGE_REQUIRED and
        // STATUS, the three primitive-typed properties. In SQLite, "_id INTEGER PRIMARY KEY"
        // aliases the rowid, so an insert that leaves it NULL gets a fresh id assigned
        // automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"DEALER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: localId
                "\"DEALER_ID\" INTEGER," + // 1: dealerId
                "\"NAME\" TEXT," + // 2: name
                "\"FACEBOOK\" TEXT," + // 3: facebook
                "\"TWITTER\" TEXT," + // 4: twitter
                "\"YOUTUBE\" TEXT," + // 5: youtube
                "\"DEALER_CODE\" TEXT," + // 6: dealerCode
                "\"USAGE_COUNT\" INTEGER," + // 7: usageCount
                "\"TITLE_LABEL\" TEXT," + // 8: titleLabel
                "\"BANNER_IMAGE\" TEXT," + // 9: bannerImage
                "\"ZIP_DISTANCE\" REAL NOT NULL ," + // 10: zipDistance
                "\"DEALER_TYPE\" TEXT," + // 11: dealerType
                "\"PASSWORD\" TEXT," + // 12: password
                "\"EMAIL\" TEXT," + // 13: email
                "\"DATE_MODIFIED\" INTEGER," + // 14: dateModified
                "\"PRODUCTION_FLAG\" TEXT," + // 15: productionFlag
                "\"PASSWORD_CHANGE_REQUIRED\" INTEGER NOT NULL ," + // 16: passwordChangeRequired
                "\"SERV_ZONE_CD\" TEXT," + // 17: servZoneCd
                "\"SERV_DISTRICT_CD\" TEXT," + // 18: servDistrictCd
                "\"APP_CODE\" TEXT," + // 19: appCode
                "\"APP_DEALER_NAME\" TEXT," + // 20: appDealerName
                "\"APP_ADDRESS\" TEXT," + // 21: appAddress
                "\"APP_CITY\" TEXT," + // 22: appCity
                "\"APP_STATE\" TEXT," + // 23: appState
                "\"APP_ZIP\" TEXT," + // 24: appZip
                "\"APP_EMAIL\" TEXT," + // 25: appEmail
                "\"APP_PHONE\" TEXT," + // 26: appPhone
                "\"APP_PARTS_SERVICE_EMAIL\" TEXT," + // 27: appPartsServiceEmail
                "\"APP_PARTS_SERVICE_PHONE\" TEXT," + // 28: appPartsServicePhone
                "\"LAT\" REAL," + // 29: lat
                "\"LNG\" REAL," + // 30: lng
                "\"PRICE_MODE\" INTEGER," + // 31: priceMode
                "\"STATUS\" INTEGER NOT NULL );"); // 32: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true produces DROP TABLE IF EXISTS "DEALER", which succeeds even
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEALER\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 33 in column order for the greenDAO DatabaseStatement wrapper. The
     * SQLiteStatement overload below must bind exactly the same indices and conversions, or the
     * two paths will write different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Dealer entity) {
        // Clears the parameters first so a reused statement cannot carry a value over from the
        // previous entity. Each field skipped below because it is null then stays SQL NULL.
        stmt.clearBindings();
 
        // When localId is null, parameter 1 is left NULL and SQLite assigns a rowid on insert;
        // updateKeyAfterInsert then copies that id back into the entity.
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        Long dealerId = entity.getDealerId();
        if (dealerId != null) {
            stmt.bindLong(2, dealerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(4, facebook);
        }
 
        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(5, twitter);
        }
 
        String youtube = entity.getYoutube();
        if (youtube != null) {
            stmt.bindString(6, youtube);
        }
 
        String dealerCode = entity.getDealerCode();
        if (dealerCode != null) {
            stmt.bindString(7, dealerCode);
        }
 
        Long usageCount = entity.getUsageCount();
        if (usageCount != null) {
            stmt.bindLong(8, usageCount);
        }
 
        String titleLabel = entity.getTitleLabel();
        if (titleLabel != null) {
            stmt.bindString(9, titleLabel);
        }
 
        String bannerImage = entity.getBannerImage();
        if (bannerImage != null) {
            stmt.bindString(10, bannerImage);
        }
        // Bound without a null check because getZipDistance returns a primitive, which matches the
        // NOT NULL column.
        stmt.bindDouble(11, entity.getZipDistance());
 
        String dealerType = entity.getDealerType();
        if (dealerType != null) {
            stmt.bindString(12, dealerType);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(13, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(14, email);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            // Binds epoch milliseconds. For example, a Date 1500 ms after the epoch binds 1500,
            // and readEntity turns 1500 back into an equal Date.
            stmt.bindLong(15, dateModified.getTime());
        }
 
        String productionFlag = entity.getProductionFlag();
        if (productionFlag != null) {
            stmt.bindString(16, productionFlag);
        }
        // Converts the boolean to 1 or 0 to fit the INTEGER NOT NULL column, and it is always
        // bound. readEntity treats any nonzero value as true.
        stmt.bindLong(17, entity.getPasswordChangeRequired() ? 1L: 0L);
 
        String servZoneCd = entity.getServZoneCd();
        if (servZoneCd != null) {
            stmt.bindString(18, servZoneCd);
        }
 
        String servDistrictCd = entity.getServDistrictCd();
        if (servDistrictCd != null) {
            stmt.bindString(19, servDistrictCd);
        }
 
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(20, appCode);
        }
 
        String appDealerName = entity.getAppDealerName();
        if (appDealerName != null) {
            stmt.bindString(21, appDealerName);
        }
 
        String appAddress = entity.getAppAddress();
        if (appAddress != null) {
            stmt.bindString(22, appAddress);
        }
 
        String appCity = entity.getAppCity();
        if (appCity != null) {
            stmt.bindString(23, appCity);
        }
 
        String appState = entity.getAppState();
        if (appState != null) {
            stmt.bindString(24, appState);
        }
 
        String appZip = entity.getAppZip();
        if (appZip != null) {
            stmt.bindString(25, appZip);
        }
 
        String appEmail = entity.getAppEmail();
        if (appEmail != null) {
            stmt.bindString(26, appEmail);
        }
 
        String appPhone = entity.getAppPhone();
        if (appPhone != null) {
            stmt.bindString(27, appPhone);
        }
 
        String appPartsServiceEmail = entity.getAppPartsServiceEmail();
        if (appPartsServiceEmail != null) {
            stmt.bindString(28, appPartsServiceEmail);
        }
 
        String appPartsServicePhone = entity.getAppPartsServicePhone();
        if (appPartsServicePhone != null) {
            stmt.bindString(29, appPartsServicePhone);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(30, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(31, lng);
        }
 
        Short priceMode = entity.getPriceMode();
        if (priceMode != null) {
            // The Short is widened to long for bindLong, so a priceMode of 3 is stored as the
            // integer 3.
            stmt.bindLong(32, priceMode);
        }
        // Parameter 33 is the last one and matches the 33rd column, STATUS, written as 1 for true
        // and 0 for false.
        stmt.bindLong(33, entity.getStatus() ? 1L: 0L);
    }

    /**
     * Does the same job as the DatabaseStatement overload but for Android's native
     * SQLiteStatement. The indices, null checks and conversions are line-for-line identical, and
     * any column change has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Dealer entity) {
        // Clears every parameter before binding, for the same reason as the other overload: null
        // fields must end up as SQL NULL and not as values left over from the previous bind.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        Long dealerId = entity.getDealerId();
        if (dealerId != null) {
            stmt.bindLong(2, dealerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(4, facebook);
        }
 
        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(5, twitter);
        }
 
        String youtube = entity.getYoutube();
        if (youtube != null) {
            stmt.bindString(6, youtube);
        }
 
        String dealerCode = entity.getDealerCode();
        if (dealerCode != null) {
            stmt.bindString(7, dealerCode);
        }
 
        Long usageCount = entity.getUsageCount();
        if (usageCount != null) {
            stmt.bindLong(8, usageCount);
        }
 
        String titleLabel = entity.getTitleLabel();
        if (titleLabel != null) {
            stmt.bindString(9, titleLabel);
        }
 
        String bannerImage = entity.getBannerImage();
        if (bannerImage != null) {
            stmt.bindString(10, bannerImage);
        }
        // A primitive, so it is always bound, just like the other overload does at index 11.
        stmt.bindDouble(11, entity.getZipDistance());
 
        String dealerType = entity.getDealerType();
        if (dealerType != null) {
            stmt.bindString(12, dealerType);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(13, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(14, email);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            // Stored as milliseconds via getTime(), the same encoding the other overload and
            // readEntity use.
            stmt.bindLong(15, dateModified.getTime());
        }
 
        String productionFlag = entity.getProductionFlag();
        if (productionFlag != null) {
            stmt.bindString(16, productionFlag);
        }
        stmt.bindLong(17, entity.getPasswordChangeRequired() ? 1L: 0L);
 
        String servZoneCd = entity.getServZoneCd();
        if (servZoneCd != null) {
            stmt.bindString(18, servZoneCd);
        }
 
        String servDistrictCd = entity.getServDistrictCd();
        if (servDistrictCd != null) {
            stmt.bindString(19, servDistrictCd);
        }
 
        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(20, appCode);
        }
 
        String appDealerName = entity.getAppDealerName();
        if (appDealerName != null) {
            stmt.bindString(21, appDealerName);
        }
 
        String appAddress = entity.getAppAddress();
        if (appAddress != null) {
            stmt.bindString(22, appAddress);
        }
 
        String appCity = entity.getAppCity();
        if (appCity != null) {
            stmt.bindString(23, appCity);
        }
 
        String appState = entity.getAppState();
        if (appState != null) {
            stmt.bindString(24, appState);
        }
 
        String appZip = entity.getAppZip();
        if (appZip != null) {
            stmt.bindString(25, appZip);
        }
 
        String appEmail = entity.getAppEmail();
        if (appEmail != null) {
            stmt.bindString(26, appEmail);
        }
 
        String appPhone = entity.getAppPhone();
        if (appPhone != null) {
            stmt.bindString(27, appPhone);
        }
 
        String appPartsServiceEmail = entity.getAppPartsServiceEmail();
        if (appPartsServiceEmail != null) {
            stmt.bindString(28, appPartsServiceEmail);
        }
 
        String appPartsServicePhone = entity.getAppPartsServicePhone();
        if (appPartsServicePhone != null) {
            stmt.bindString(29, appPartsServicePhone);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(30, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(31, lng);
        }
 
        Short priceMode = entity.getPriceMode();
        if (priceMode != null) {
            stmt.bindLong(32, priceMode);
        }
        // Always bound as 1 or 0, which keeps STATUS NOT NULL satisfied.
        stmt.bindLong(33, entity.getStatus() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the "_id" column. The offset lets callers read rows where the
        // DEALER columns do not start at index 0, and a NULL id returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Dealer readEntity(Cursor cursor, int offset) {
        // The arguments must follow the Dealer constructor's parameter order, which matches column
        // order: 0 is localId and 32 is status. Nullable columns go through isNull so that SQL
        // NULL becomes Java null. The three NOT NULL columns are read directly, on the assumption
        // that they always hold a value.
        Dealer entity = new Dealer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dealerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // facebook
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // twitter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // youtube
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dealerCode
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // usageCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titleLabel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bannerImage
            cursor.getDouble(offset + 10), // zipDistance
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dealerType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // password
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // email
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // dateModified
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productionFlag
            cursor.getShort(offset + 16) != 0, // passwordChangeRequired
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // servZoneCd
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // servDistrictCd
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // appCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // appDealerName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // appAddress
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // appCity
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // appState
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // appZip
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // appEmail
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // appPhone
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // appPartsServiceEmail
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // appPartsServicePhone
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // lat
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // lng
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31), // priceMode
            cursor.getShort(offset + 32) != 0 // status
        );
        // Returns a new, fully populated Dealer. Compare the readEntity overload below, which
        // overwrites an existing instance instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Dealer entity, int offset) {
        // Overwrites every field of an existing entity from the row at the same offsets the
        // constructing readEntity uses, so nothing is left stale. The two readers must be kept in
        // sync.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDealerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFacebook(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTwitter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYoutube(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDealerCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsageCount(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTitleLabel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBannerImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read without a null check, which relies on ZIP_DISTANCE being declared NOT NULL.
        entity.setZipDistance(cursor.getDouble(offset + 10));
        entity.setDealerType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPassword(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // A NULL DATE_MODIFIED becomes a null Date. Otherwise the stored milliseconds are wrapped
        // in a new Date, reversing getTime() from bindValues.
        entity.setDateModified(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setProductionFlag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any nonzero value counts as true, so 1, or any other nonzero integer, reads back as a
        // required password change.
        entity.setPasswordChangeRequired(cursor.getShort(offset + 16) != 0);
        entity.setServZoneCd(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setServDistrictCd(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAppCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAppDealerName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAppAddress(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAppCity(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAppState(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAppZip(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAppEmail(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAppPhone(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAppPartsServiceEmail(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAppPartsServicePhone(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLat(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setLng(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        // Read with getShort into the boxed Short setter. NULL stays null instead of becoming 0.
        entity.setPriceMode(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31));
        // The last column, offset + 32, decoded the same way as passwordChangeRequired: nonzero
        // means true.
        entity.setStatus(cursor.getShort(offset + 32) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Dealer entity, long rowId) {
        // Copies the row id produced by the insert into localId and returns it as the key. For
        // example, an insert that yields rowId 42 leaves the entity with localId 42, so later
        // updates and deletes can target that row.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Dealer entity) {
        // A null entity gives a null key rather than throwing. Otherwise the key is localId, which
        // may itself be null before the first insert.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Dealer entity) {
        // Requires a non-null entity, unlike getKey, and reports whether localId has been set, for
        // example after insertion or loading.
        return entity.getLocalId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, which tells greenDAO that rows of this table may be updated and refreshed
        // by their localId key.
        return true;
    }
    
}
