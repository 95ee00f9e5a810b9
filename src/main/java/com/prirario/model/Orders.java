/*
 * A wish list as it is sent to the server (not stored): the dealer it goes to, the customer,
 * the comment and, in dealer mode, the sales rep and the dealership's lead recipients. Hessian
 * sends the fields by name.
 */
package com.prirario.model;

import java.io.Serializable;

/**
 * Only salesRep and salesRepEmail have getters; every other field has only a setter, so Java code
 * can fill it but not read it back.
 */
public class Orders implements Serializable {

    /**
     * This fixed value identifies the serialized form; changing it makes earlier serialized Orders
     * fail to deserialize under Java serialization.
     */
    private static final long serialVersionUID = 3571824906153379512L;

    /**
     * A Long, so an unset dealer stays null rather than 0.
     */
    private Long dealerId;
    private String customerName;
    private String customerEmail;
    private String customerPhone;
    private String customerAddress;
    private String customerZipCode;
    private String customerOtherEmail1;
    private String customerOtherEmail2;
    private String comment;
    private String salesRep;
    private String salesRepEmail;
    /**
     * emailSales, emailFAndI and emailParts are stored exactly as given, with no format check.
     */
    private String emailSales;
    private String emailFAndI;
    private String emailParts;
    /**
     * The three send flags are Boolean objects, so each is true, false, or null when never set,
     * and code that unboxes them must handle null.
     */
    private Boolean sendToSales;
    private Boolean sendToService;
    private Boolean sendToFAndI;

    /**
     * Every field starts null; there is no constructor that takes values.
     */
    public Orders() {
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerZipCode(String customerZipCode) {
        this.customerZipCode = customerZipCode;
    }

    public void setCustomerOtherEmail1(String customerOtherEmail1) {
        this.customerOtherEmail1 = customerOtherEmail1;
    }

    public void setCustomerOtherEmail2(String customerOtherEmail2) {
        this.customerOtherEmail2 = customerOtherEmail2;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSalesRep() {
        return salesRep;
    }

    public void setSalesRep(String salesRep) {
        this.salesRep = salesRep;
    }

    public String getSalesRepEmail() {
        return salesRepEmail;
    }

    public void setSalesRepEmail(String salesRepEmail) {
        this.salesRepEmail = salesRepEmail;
    }

    public void setEmailSales(String emailSales) {
        this.emailSales = emailSales;
    }

    public void setEmailFAndI(String emailFAndI) {
        this.emailFAndI = emailFAndI;
    }

    public void setEmailParts(String emailParts) {
        this.emailParts = emailParts;
    }

    public void setSendToSales(Boolean sendToSales) {
        this.sendToSales = sendToSales;
    }

    public void setSendToService(Boolean sendToService) {
        this.sendToService = sendToService;
    }

    public void setSendToFAndI(Boolean sendToFAndI) {
        this.sendToFAndI = sendToFAndI;
    }
}
