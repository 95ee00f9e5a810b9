/*
 * Holds one vehicle record as plain mutable state: twenty-two reference-typed fields, any of which
 * may be null, plus one primitive boolean, with getters and setters that only read or assign.
 * VehicleDao maps each field to one column of the VEHICLE table. It rebuilds rows through the
 * all-argument constructor in column order and writes rows by reading the getters. Because the
 * class implements Serializable, instances can also be turned into a byte stream, and the fixed
 * serialVersionUID governs which streams can be read back.
 */
package com.prirario.model;

import java.io.Serializable;
import java.util.Date;

public class Vehicle implements Serializable {

    /**
     * Java serialization compares this value with the one recorded in a stream. Changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException, even if the
     * fields are unchanged.
     */
    private static final long serialVersionUID = -6205962108303591844L;

    /**
     * A null id means the row has no key yet. VehicleDao.hasKey tests exactly this.
     * VehicleDao.updateKeyAfterInsert fills it in with the row id that SQLite returns.
     */
    private Long id;
    private Long year;
    private String make;
    private String model;
    private String type;
    private String extModelId;
    private String video;
    private String bannerImage;
    private String introduction;
    private String applicationChart;
    private String homeImage;
    private String remoteEngineFlag;
    private String displayVideoFlag;
    /**
     * Both dates are kept as the Date references passed in, with no copy. VehicleDao stores each
     * as its getTime() millisecond count and rebuilds a new Date from that count on read.
     */
    private java.util.Date dateModified;
    private java.util.Date lastSyncDate;
    private String term;
    /**
     * Boxed so that "no value" can be stored. VehicleDao binds it with bindLong and reads it back
     * with getInt, so values must fit in an int.
     */
    private Integer termColumn;
    private String interestRate;
    private String validity;
    private String video2;
    private String backgroundColor;
    private String productionFlag;
    /**
     * Primitive, so it defaults to false and can never be null. This matches the NOT NULL NSX
     * column, which the DAO always binds as 1 or 0.
     */
    private boolean nsx;

    /**
     * The parameter order must stay the same as the positional call in VehicleDao.readEntity,
     * which passes cursor columns 0 to 22 in this order. Swapping two String parameters would
     * still compile but would load each value into the other field.
     */
    public Vehicle(Long id, Long year, String make, String model, String type, String extModelId, String video, String bannerImage, String introduction, String applicationChart, String homeImage, String remoteEngineFlag, String displayVideoFlag, java.util.Date dateModified, java.util.Date lastSyncDate, String term, Integer termColumn, String interestRate, String validity, String video2, String backgroundColor, String productionFlag, boolean nsx) {
        this.id = id;
        this.year = year;
        this.make = make;
        this.model = model;
        this.type = type;
        this.extModelId = extModelId;
        this.video = video;
        this.bannerImage = bannerImage;
        this.introduction = introduction;
        this.applicationChart = applicationChart;
        this.homeImage = homeImage;
        this.remoteEngineFlag = remoteEngineFlag;
        this.displayVideoFlag = displayVideoFlag;
        this.dateModified = dateModified;
        this.lastSyncDate = lastSyncDate;
        this.term = term;
        this.termColumn = termColumn;
        this.interestRate = interestRate;
        this.validity = validity;
        this.video2 = video2;
        this.backgroundColor = backgroundColor;
        this.productionFlag = productionFlag;
        this.nsx = nsx;
    }

    /**
     * Leaves every reference field null and nsx false, so hasKey reports no key until setId is
     * called.
     */
    public Vehicle() {
    }

    /**
     * Returns the same field as getNsx below; VehicleDao uses getNsx when binding.
     */
    public boolean isNsx() {
        return nsx;
    }

    public void setNsx(boolean nsx) {
        this.nsx = nsx;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getYear() {
        return year;
    }

    public void setYear(Long year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtModelId() {
        return extModelId;
    }

    public void setExtModelId(String extModelId) {
        this.extModelId = extModelId;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo2() {
        return video2;
    }

    public void setVideo2(String video2) {
        this.video2 = video2;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getApplicationChart() {
        return applicationChart;
    }

    public void setApplicationChart(String applicationChart) {
        this.applicationChart = applicationChart;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Returns the stored reference itself, so changing the returned Date also changes this
     * entity's value.
     */
    public java.util.Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(java.util.Date dateModified) {
        this.dateModified = dateModified;
    }

    public String getDisplayVideoFlag() {
        return displayVideoFlag;
    }

    public void setDisplayVideoFlag(String displayVideoFlag) {
        this.displayVideoFlag = displayVideoFlag;
    }

    public String getRemoteEngineFlag() {
        return remoteEngineFlag;
    }

    public void setRemoteEngineFlag(String remoteEngineFlag) {
        this.remoteEngineFlag = remoteEngineFlag;
    }

    public String getProductionFlag() {
        return productionFlag;
    }

    public void setProductionFlag(String productionFlag) {
        this.productionFlag = productionFlag;
    }

    public java.util.Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(java.util.Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public Integer getTermColumn() {
        return termColumn;
    }

    public void setTermColumn(Integer termColumn) {
        this.termColumn = termColumn;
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

    /**
     * Duplicate accessor for nsx. VehicleDao.bindValues calls this one, so renaming or removing it
     * breaks both bind methods.
     */
    public boolean getNsx() {
        return this.nsx;
    }
}
