/*
 * Holds one price record for a product. The record has a Long id, the product, dealer and vehicle
 * ids it links, a base price, five term prices and two timestamps. All of them are nullable
 * wrapper types, so an absent value stays null. The twelve constructor parameters follow the order
 * of the PRODUCT_PRICE columns that ProductPriceDao reads into it. The class implements
 * Serializable, and its dealerId field carries a Dealer object alongside the plain numeric dId.
 */
package com.prirario.model;

import java.io.Serializable;
import java.util.Date;

public class ProductPrice implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long productId;
    private Long dId;
    private Long vehicleId;
    private Double price;
    private Double termPrice1;
    private Double termPrice2;
    private Double termPrice3;
    private Double termPrice4;
    private Double termPrice5;
    private Date dateModified;
    private Date lastSyncDate;

    /** The dealer the server sends with the price; not stored (dId keeps its dealer id). */
    private Dealer dealerId;

    /**
     * Leaves every field null, including id, so a later insert through ProductPriceDao binds NULL
     * for the key and SQLite assigns one.
     */
    public ProductPrice() {
    }

    /**
     * Sets the twelve stored fields but never dealerId, so an instance built here, including by
     * ProductPriceDao.readEntity, has no Dealer until setDealerId is called.
     */
    public ProductPrice(Long id, Long productId, Long dId, Long vehicleId, Double price, Double termPrice1, Double termPrice2, Double termPrice3, Double termPrice4, Double termPrice5, Date dateModified, Date lastSyncDate) {
        this.id = id;
        this.productId = productId;
        this.dId = dId;
        this.vehicleId = vehicleId;
        this.price = price;
        this.termPrice1 = termPrice1;
        this.termPrice2 = termPrice2;
        this.termPrice3 = termPrice3;
        this.termPrice4 = termPrice4;
        this.termPrice5 = termPrice5;
        this.dateModified = dateModified;
        this.lastSyncDate = lastSyncDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getDId() {
        return dId;
    }

    public void setDId(Long dId) {
        this.dId = dId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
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

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    /**
     * Returns the Dealer object held in dealerId, not the numeric dId; it is null unless
     * setDealerId supplied one.
     */
    public Dealer getSavedDealer() {
        return dealerId;
    }

    public void setDealerId(Dealer dealerId) {
        this.dealerId = dealerId;
    }
}
