/*
 * A Serializable dealer bean: identity and codes, social links, the app-facing contact fields,
 * coordinates and several flags. Beyond plain getters and setters, getDisplayName prefers the app
 * dealer name over the base name when it has visible text. getDisplayAddress joins the app address
 * parts into one line, skipping blank ones through appendPart. zipDistance, passwordChangeRequired
 * and status are primitives, so they are never null and default to 0.0 or false; every other field
 * is an object type that may be null.
 */
package com.prirario.model;

import java.io.Serializable;
import java.util.Date;

public class Dealer implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long localId;
    private Long dealerId;
    private String name;
    private String facebook;
    private String twitter;
    private String youtube;
    private String dealerCode;
    /**
     * A Long, so a dealer that was never counted reads as null rather than 0.
     */
    private Long usageCount;
    private String titleLabel;
    private String bannerImage;
    /**
     * Primitive double: an unset distance is 0.0, which cannot be told apart from a real distance
     * of zero.
     */
    private double zipDistance;
    private String dealerType;
    private String password;
    private String email;
    private Date dateModified;
    private String productionFlag;
    /**
     * Primitive flag defaulting to false; its getter uses the get prefix rather than is, as does
     * status.
     */
    private boolean passwordChangeRequired;
    private String servZoneCd;
    private String servDistrictCd;
    private String appCode;
    private String appDealerName;
    private String appAddress;
    private String appCity;
    private String appState;
    private String appZip;
    private String appEmail;
    private String appPhone;
    private String appPartsServiceEmail;
    private String appPartsServicePhone;
    /**
     * lat and lng are nullable Double, so a dealer without coordinates holds null in each, and
     * unboxing them without a check throws NullPointerException.
     */
    private Double lat;
    private Double lng;
    /**
     * A nullable Short, unlike the primitive flags.
     */
    private Short priceMode;
    private boolean status;

    public Dealer() {
    }

    /**
     * All 33 values are positional; swapping two arguments of the same type, such as two Strings,
     * still compiles and stores them in the wrong fields.
     */
    public Dealer(Long localId, Long dealerId, String name, String facebook, String twitter, String youtube, String dealerCode, Long usageCount, String titleLabel, String bannerImage, double zipDistance, String dealerType, String password, String email, Date dateModified, String productionFlag, boolean passwordChangeRequired, String servZoneCd, String servDistrictCd, String appCode, String appDealerName, String appAddress, String appCity, String appState, String appZip, String appEmail, String appPhone, String appPartsServiceEmail, String appPartsServicePhone, Double lat, Double lng, Short priceMode, boolean status) {
        this.localId = localId;
        this.dealerId = dealerId;
        this.name = name;
        this.facebook = facebook;
        this.twitter = twitter;
        this.youtube = youtube;
        this.dealerCode = dealerCode;
        this.usageCount = usageCount;
        this.titleLabel = titleLabel;
        this.bannerImage = bannerImage;
        this.zipDistance = zipDistance;
        this.dealerType = dealerType;
        this.password = password;
        this.email = email;
        // The Date is kept by reference, so later changes to the caller's Date object show up
        // here.
        this.dateModified = dateModified;
        this.productionFlag = productionFlag;
        this.passwordChangeRequired = passwordChangeRequired;
        this.servZoneCd = servZoneCd;
        this.servDistrictCd = servDistrictCd;
        this.appCode = appCode;
        this.appDealerName = appDealerName;
        this.appAddress = appAddress;
        this.appCity = appCity;
        this.appState = appState;
        this.appZip = appZip;
        this.appEmail = appEmail;
        this.appPhone = appPhone;
        this.appPartsServiceEmail = appPartsServiceEmail;
        this.appPartsServicePhone = appPartsServicePhone;
        this.lat = lat;
        this.lng = lng;
        this.priceMode = priceMode;
        this.status = status;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public Long getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(Long usageCount) {
        this.usageCount = usageCount;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public double getZipDistance() {
        return zipDistance;
    }

    public void setZipDistance(double zipDistance) {
        this.zipDistance = zipDistance;
    }

    public String getDealerType() {
        return dealerType;
    }

    public void setDealerType(String dealerType) {
        this.dealerType = dealerType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public boolean getPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    public void setPasswordChangeRequired(boolean passwordChangeRequired) {
        this.passwordChangeRequired = passwordChangeRequired;
    }

    public String getServZoneCd() {
        return servZoneCd;
    }

    public void setServZoneCd(String servZoneCd) {
        this.servZoneCd = servZoneCd;
    }

    public String getServDistrictCd() {
        return servDistrictCd;
    }

    public void setServDistrictCd(String servDistrictCd) {
        this.servDistrictCd = servDistrictCd;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppDealerName() {
        return appDealerName;
    }

    public void setAppDealerName(String appDealerName) {
        this.appDealerName = appDealerName;
    }

    public String getAppAddress() {
        return appAddress;
    }

    public void setAppAddress(String appAddress) {
        this.appAddress = appAddress;
    }

    public String getAppCity() {
        return appCity;
    }

    public void setAppCity(String appCity) {
        this.appCity = appCity;
    }

    public String getAppState() {
        return appState;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public String getAppZip() {
        return appZip;
    }

    public void setAppZip(String appZip) {
        this.appZip = appZip;
    }

    public String getAppEmail() {
        return appEmail;
    }

    public void setAppEmail(String appEmail) {
        this.appEmail = appEmail;
    }

    public String getAppPhone() {
        return appPhone;
    }

    public void setAppPhone(String appPhone) {
        this.appPhone = appPhone;
    }

    public String getAppPartsServiceEmail() {
        return appPartsServiceEmail;
    }

    public void setAppPartsServiceEmail(String appPartsServiceEmail) {
        this.appPartsServiceEmail = appPartsServiceEmail;
    }

    public String getAppPartsServicePhone() {
        return appPartsServicePhone;
    }

    public void setAppPartsServicePhone(String appPartsServicePhone) {
        this.appPartsServicePhone = appPartsServicePhone;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Short getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(Short priceMode) {
        this.priceMode = priceMode;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /** The name the app shows: the app dealer name when set, else the dealer's name. */
    public String getDisplayName() {
        // The blank test uses the trimmed text but returns the value untrimmed: " North " comes
        // back with its spaces, while "   " falls through to name.
        if (appDealerName != null && !appDealerName.trim().isEmpty()) {
            return appDealerName;
        }
        // Returns null when the app dealer name is blank and name is null.
        return name;
    }

    /** The app address on one line: "street, city, state zip", leaving out the parts not set. */
    public String getDisplayAddress() {
        // With address "A", city null, state "S" and zip "Z", the result is "A, S Z"; with every
        // part blank it is the empty string.
        StringBuilder builder = new StringBuilder();
        appendPart(builder, appAddress, ", ");
        appendPart(builder, appCity, ", ");
        appendPart(builder, appState, ", ");
        // The zip follows the state after a space rather than a comma; if it is the only part
        // present it appears alone, with no leading space.
        appendPart(builder, appZip, " ");
        return builder.toString();
    }

    /**
     * Appends a trimmed part, preceded by the separator only when the builder already holds text,
     * so the line never starts with a separator; null or blank parts are skipped entirely.
     */
    private static void appendPart(StringBuilder builder, String part, String separator) {
        if (part != null && !part.trim().isEmpty()) {
            // An empty builder marks the first printed part, whichever field it came from: with
            // address and city blank, the state starts the line with no leading comma.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part.trim());
        }
    }
}
