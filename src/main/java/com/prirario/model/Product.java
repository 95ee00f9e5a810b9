/*
 * Persistent product entity holding catalog text, image names, category, sort order, sync dates, a
 * base price, five term prices and several flags. The vId column links it to a Vehicle, which
 * getVehicleId loads lazily through an attached DaoSession and caches together with the key it was
 * loaded for; setVehicleId keeps the Vehicle, vId and that cached key in step. __setDaoSession
 * must run before relation lookups or delete, refresh and update, which otherwise throw
 * DaoException. The session fields are transient, so a deserialized copy starts detached.
 */
package com.prirario.model;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Comparable against a String, not another Product, so it fits lookups of a name rather than
 * sorting product lists.
 */
public class Product implements Serializable, Comparable<String> {

    /**
     * Returns only what is already cached in vehicleId, without checking vId or using the session,
     * so it stays null until getVehicleId or setVehicleId has run.
     */
    public Vehicle getSavedVehicle() {
        return vehicleId;
    }

    /**
     * Sets every column but no session and no resolved key, so the entity starts detached and the
     * first getVehicleId call needs a session. The isX parameters fill the fields of the same name
     * without the prefix.
     */
    public Product(long vId, Long productId, String name, String descript, String features, String image, String type, String category, Integer sortIndex, Date dateModified, Date lastSyncDate, String alternateName, String productionFlag, String flashImage, String cartFlashImage, Boolean isAlwaysInFashion, Double price, Double termPrice1, Double termPrice2, Double termPrice3, Double termPrice4, Double termPrice5, String opCode, Boolean isLeaseResidualizedHardAdd, Boolean isOverridable) {
        this.vId = vId;
        this.productId = productId;
        this.name = name;
        this.descript = descript;
        this.features = features;
        this.image = image;
        this.type = type;
        this.category = category;
        this.sortIndex = sortIndex;
        this.dateModified = dateModified;
        this.lastSyncDate = lastSyncDate;
        this.alternateName = alternateName;
        this.productionFlag = productionFlag;
        this.flashImage = flashImage;
        this.cartFlashImage = cartFlashImage;
        this.alwaysInFashion = isAlwaysInFashion;
        this.price = price;
        this.termPrice1 = termPrice1;
        this.termPrice2 = termPrice2;
        this.termPrice3 = termPrice3;
        this.termPrice4 = termPrice4;
        this.termPrice5 = termPrice5;
        this.opCode = opCode;
        this.leaseResidualizedHardAdd = isLeaseResidualizedHardAdd;
        this.overridable = isOverridable;
    }

    private static final long serialVersionUID = 7219861183030608707L;

    private Long productId;

    private String name;
    private String alternateName;

    private String descript;


    private String features;

    private String image;

    private String category;

    private String type;

    private Date dateModified;

    private String productionFlag;

    private Integer sortIndex;

    /**
     * Foreign key to the Vehicle; it is a primitive, so the no-arg constructor leaves it at 0
     * rather than null.
     */
    private long vId;

    /**
     * Cached Vehicle for vId, filled by getVehicleId or setVehicleId and cleared by neither.
     */
    private Vehicle vehicleId;

    private Date lastSyncDate;

    private String flashImage;

    private String cartFlashImage;

    private Boolean alwaysInFashion;

    /**
     * All prices are boxed and may be null when a column holds no value.
     */
    private Double price;
    private Double termPrice1;
    private Double termPrice2;
    private Double termPrice3;
    private Double termPrice4;
    private Double termPrice5;
    private String opCode;
    private Boolean leaseResidualizedHardAdd;

    private Boolean overridable;

    public Boolean getOverridable() {
        return overridable;
    }

    public void setOverridable(Boolean overridable) {
        this.overridable = overridable;
    }

    /**
     * Leaves every field at its default: references null, vId 0, and the entity detached.
     */
    public Product() {
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlternateName() {
        return alternateName;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public String getProductionFlag() {
        return productionFlag;
    }

    public void setProductionFlag(String productionFlag) {
        this.productionFlag = productionFlag;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public int compareTo(String s) {
        // Ordering follows String.compareTo on name, for example "Alpha" against "Beta" gives a
        // negative result.
        return name.compareTo(s);
    }

    public long getVId() {
        return vId;
    }

    /**
     * Does not clear the cached Vehicle; getVehicleId notices the changed key on its next call and
     * reloads.
     */
    public void setVId(long vId) {
        this.vId = vId;
    }

    public Boolean getLeaseResidualizedHardAdd() {
        return leaseResidualizedHardAdd;
    }

    public void setLeaseResidualizedHardAdd(Boolean leaseResidualizedHardAdd) {
        this.leaseResidualizedHardAdd = leaseResidualizedHardAdd;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Vehicle getVehicleId() {
        // The cache is reused only while the key it was loaded for equals the current vId; for
        // example, resolved key 5 with vId changed to 7 triggers load(7).
        long __key = this.vId;
        if (vehicleId__resolvedKey == null || !vehicleId__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Only a stale or empty cache needs the session; a cached hit returns even when
            // detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VehicleDao targetDao = daoSession.getVehicleDao();
            // AbstractDao.load returns null when no row matches, and that null is cached under the
            // key as well, so it is not retried until vId changes.
            Vehicle vehicleIdNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the Vehicle and its key change
            // together so other synchronized writers never leave them mismatched.
            synchronized (this) {
                vehicleId = vehicleIdNew;
                vehicleId__resolvedKey = __key;
            }
        }
        return vehicleId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setVehicleId(Vehicle vehicleId) {
        // vId is a primitive and cannot represent "no vehicle", so clearing the relation is
        // refused.
        if (vehicleId == null) {
            throw new DaoException(
                    "To-one property 'vId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.vehicleId = vehicleId;
            // Copies the Vehicle's id into vId and marks it resolved, so a later getVehicleId
            // returns this object without a database load.
            vId = vehicleId.getId();
            vehicleId__resolvedKey = vId;
        }
    }

    public Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getFlashImage() {
        return flashImage;
    }

    public void setFlashImage(String flashImage) {
        this.flashImage = flashImage;
    }

    public String getCartFlashImage() {
        return cartFlashImage;
    }

    public void setCartFlashImage(String cartFlashImage) {
        this.cartFlashImage = cartFlashImage;
    }

    public Boolean getAlwaysInFashion() {
        return alwaysInFashion;
    }

    public void setAlwaysInFashion(Boolean alwaysInFashion) {
        this.alwaysInFashion = alwaysInFashion;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTermPrice1() {
        return termPrice1;
    }

    public void setTermPrice1(Double termPrice1) {
        this.termPrice1 = termPrice1;
    }

    public Double getTermPrice2() {
        return termPrice2;
    }

    public void setTermPrice2(Double termPrice2) {
        this.termPrice2 = termPrice2;
    }

    public Double getTermPrice3() {
        return termPrice3;
    }

    public void setTermPrice3(Double termPrice3) {
        this.termPrice3 = termPrice3;
    }

    public Double getTermPrice4() {
        return termPrice4;
    }

    public void setTermPrice4(Double termPrice4) {
        this.termPrice4 = termPrice4;
    }

    public Double getTermPrice5() {
        return termPrice5;
    }

    public void setTermPrice5(Double termPrice5) {
        this.termPrice5 = termPrice5;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, detaching the entity for delete, refresh and update.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductDao myDao;

    /**
     * Key that vehicleId was loaded or set for; null means the relation has never been resolved.
     */
    private transient Long vehicleId__resolvedKey;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Every active operation needs myDao, which only __setDaoSession provides.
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
        // Overwrites this object's fields with the stored row's values, discarding unsaved
        // changes.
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
        // Writes the current field values back to the entity's stored row.
        myDao.update(this);
    }

}
