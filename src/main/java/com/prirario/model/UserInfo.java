/*
 * Serializable record of one user's id, name, contact number, address, email and zip code, all of
 * which may be null. UserInfoDao builds it from a database row through the six-argument
 * constructor or refreshes it through the setters, and reads the getters to bind statement values.
 */
package com.prirario.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; UserInfoDao then stores the SQLite row id here, and while it
     * is null no key value is bound, so SQLite assigns one.
     */
    private Long id;
    private String name;
    private String contactNumber;
    private String address;
    private String email;
    private String zipCode;

    public UserInfo() {
    }

    /**
     * The argument order is the column order UserInfoDao reads, cursor offsets 0 to 5.
     */
    public UserInfo(Long id, String name, String contactNumber, String address, String email, String zipCode) {
        this.id = id;
        this.name = name;
        this.contactNumber = contactNumber;
        this.address = address;
        this.email = email;
        this.zipCode = zipCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
