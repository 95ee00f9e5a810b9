/*
 * Holds one CHART row as a serializable object: fifteen column fields plus two to-one links, a
 * Vehicle reached through vId and a Dealer reached through dId. ChartDao fills the column fields
 * from a cursor and, when it attaches the entity, calls __setDaoSession. That session is what the
 * lazy getters getVehicleId and getDealerId use to load the linked rows, and what delete, refresh
 * and update delegate to. Each link caches the loaded object together with the key it was loaded
 * for, and loads again once vId or dId no longer matches that key.
 */
package com.prirario.model;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class Chart implements Serializable {

    /**
     * Pinned so that serialized instances stay readable while the field set is unchanged; the
     * session, DAO and resolved-key fields are transient, so a deserialized Chart arrives detached
     * and with its links unresolved.
     */
    private static final long serialVersionUID = 8720628152754354916L;

    /**
     * Stored in the NOT NULL column V_ID; getVehicleId passes this value to VehicleDao.load, and
     * setVehicleId overwrites it from the Vehicle it is given.
     */
    private long vId;

    /**
     * Stored in the NOT NULL column D_ID; getDealerId passes this value to DealerDao.load, and
     * setDealerId overwrites it from the Dealer's getLocalId.
     */
    private long dId;

    /**
     * Primary key, kept in the _id column; it stays null until the row is inserted, and then
     * ChartDao.updateKeyAfterInsert sets it to the new row id.
     */
    private Long chartId;

    private String sellSheet;

    /**
     * The Date fields are stored by ChartDao as epoch milliseconds, and a null Date is stored as a
     * NULL column.
     */
    private Date priceSheetLastUpload;

    private Date pdfLastUpload;

    private String buildAndPrice;

    private Integer priceColumn;

    private String term;

    private String interestRate;

    private String validity;

    private String accessoryPackages;

    private Date dateModified;

    private Date lastSyncDate;

    private Integer termColumn;

    /**
     * The cached Vehicle for vId; it counts as current only while vehicleId__resolvedKey equals
     * vId.
     */
    private Vehicle vehicleId;

    /**
     * The vId value the cached vehicleId was loaded for; null means no load has happened yet.
     */
    private transient Long vehicleId__resolvedKey;

    private Dealer dealerId;

    /**
     * The dId value the cached dealerId was loaded for; null means no load has happened yet.
     */
    private transient Long dealerId__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChartDao myDao;

    /**
     * Used by ChartDao.readEntity; it sets only the column fields, so the new instance has no
     * session and neither link is resolved until it is attached.
     */
    public Chart(long vId, long dId, Long chartId, String sellSheet,
            Date priceSheetLastUpload, Date pdfLastUpload, String buildAndPrice,
            Integer priceColumn, String term, String interestRate, String validity,
            String accessoryPackages, Date dateModified, Date lastSyncDate,
            Integer termColumn) {
        this.vId = vId;
        this.dId = dId;
        this.chartId = chartId;
        this.sellSheet = sellSheet;
        this.priceSheetLastUpload = priceSheetLastUpload;
        this.pdfLastUpload = pdfLastUpload;
        this.buildAndPrice = buildAndPrice;
        this.priceColumn = priceColumn;
        this.term = term;
        this.interestRate = interestRate;
        this.validity = validity;
        this.accessoryPackages = accessoryPackages;
        this.dateModified = dateModified;
        this.lastSyncDate = lastSyncDate;
        this.termColumn = termColumn;
    }

    public Chart() {
    }

    public long getVId() {
        return vId;
    }

    public void setVId(long vId) {
        this.vId = vId;
    }

    public long getDId() {
        return dId;
    }

    public void setDId(long dId) {
        this.dId = dId;
    }

    public Long getChartId() {
        return chartId;
    }

    public void setChartId(Long chartId) {
        this.chartId = chartId;
    }

    public String getSellSheet() {
        return sellSheet;
    }

    public void setSellSheet(String sellSheet) {
        this.sellSheet = sellSheet;
    }

    public Date getPriceSheetLastUpload() {
        return priceSheetLastUpload;
    }

    public void setPriceSheetLastUpload(Date priceSheetLastUpload) {
        this.priceSheetLastUpload = priceSheetLastUpload;
    }

    public Date getPdfLastUpload() {
        return pdfLastUpload;
    }

    public void setPdfLastUpload(Date pdfLastUpload) {
        this.pdfLastUpload = pdfLastUpload;
    }

    public String getBuildAndPrice() {
        return buildAndPrice;
    }

    public void setBuildAndPrice(String buildAndPrice) {
        this.buildAndPrice = buildAndPrice;
    }

    public Integer getPriceColumn() {
        return priceColumn;
    }

    public void setPriceColumn(Integer priceColumn) {
        this.priceColumn = priceColumn;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getAccessoryPackages() {
        return accessoryPackages;
    }

    public void setAccessoryPackages(String accessoryPackages) {
        this.accessoryPackages = accessoryPackages;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    /** To-one relationship, resolved on first access. */
    public Vehicle getVehicleId() {
        // A load is needed when nothing is cached or when vId has changed since the last load. For
        // example, if the cache holds key 5 and vId is then set to 7, the next call loads key 7. A
        // null result from load is cached for that key too.
        long __key = this.vId;
        if (vehicleId__resolvedKey == null
                || !vehicleId__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VehicleDao targetDao = daoSession.getVehicleDao();
            // The query runs outside the lock; only the object and its key are written inside it,
            // so the two are always set together.
            Vehicle vehicleIdNew = targetDao.load(__key);
            synchronized (this) {
                vehicleId = vehicleIdNew;
                vehicleId__resolvedKey = __key;
            }
        }
        return vehicleId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setVehicleId(Vehicle vehicleId) {
        // Rejects null because V_ID is NOT NULL. Otherwise it copies the Vehicle's getId into vId
        // and marks that key as resolved, so the next getVehicleId runs no query.
        if (vehicleId == null) {
            throw new DaoException(
                    "To-one property 'vId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.vehicleId = vehicleId;
            vId = vehicleId.getId();
            vehicleId__resolvedKey = vId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Dealer getDealerId() {
        long __key = this.dId;
        if (dealerId__resolvedKey == null
                || !dealerId__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DealerDao targetDao = daoSession.getDealerDao();
            Dealer dealerIdNew = targetDao.load(__key);
            synchronized (this) {
                dealerId = dealerIdNew;
                dealerId__resolvedKey = __key;
            }
        }
        return dealerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDealerId(Dealer dealerId) {
        if (dealerId == null) {
            throw new DaoException(
                    "To-one property 'dId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.dealerId = dealerId;
            // dId comes from getLocalId, and this is the same value that getDealerId later passes
            // to DealerDao.load.
            dId = dealerId.getLocalId();
            dealerId__resolvedKey = dId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so a Chart that was built by hand and never
        // attached has no DAO here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public Integer getTermColumn() {
        return termColumn;
    }

    public void setTermColumn(Integer termColumn) {
        this.termColumn = termColumn;
    }


    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from ChartDao.attachEntity; passing null detaches the entity by clearing myDao as
        // well.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChartDao() : null;
    }

    /**
     * Returns the cached Dealer without checking dId or querying. It is null until getDealerId or
     * setDealerId has filled the cache, and it keeps its old value if dId changes afterwards.
     */
    public Dealer getSavedDealer() {
        return dealerId;
    }
}
