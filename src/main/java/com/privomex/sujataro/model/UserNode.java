/*
 * Serializable bean for a user profile, so it can travel in Intents and sit nested inside
 * PlaceOrder. The database mapper reads and writes it through its getters and setters, so each
 * accessor name is also a stored key. Dates are primitive longs, flags are ints or a boolean, and
 * every other field is text. A record missing a primitive field reads that field as 0 or false.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/**
 * A user under UserNode/&lt;uid&gt;; roll 1 is an admin.
 */
public class UserNode implements Serializable {
    private String uid;
    private String email;
    private String fullName;
    private String password;
    private String no;
    private String provider;
    private String profileUrl;
    /**
     * createdAt and dob are primitive long, so an absent value reads as 0.
     */
    private long createdAt;
    private long dob;
    private int gender;
    /**
     * 1 marks an admin. Any other value, including the default 0 of a record with no roll, does
     * not.
     */
    private int roll;
    /**
     * Uses an is-prefixed getter, so the mapper ties it to the key userVerified. An absent value
     * reads as false.
     */
    private boolean userVerified;
    /**
     * The address fields have the same names as PlaceOrder's, so one address can be copied field
     * by field.
     */
    private String city;
    private String address;
    private String address1;
    private String zipCode;
    private String state;
    /**
     * Tax and bank details are all stored as plain text.
     */
    private String pan;
    private String bankName;
    private String accountNumber;
    private String ifscCode;
    private String branchName;
    private String tranportName;
    private String gstType;
    /**
     * An int flag, so a record without it reads as 0.
     */
    private int profileCompleted;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public boolean isUserVerified() {
        return userVerified;
    }

    public void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getTranportName() {
        return tranportName;
    }

    public void setTranportName(String tranportName) {
        this.tranportName = tranportName;
    }

    public String getGstType() {
        return gstType;
    }

    public void setGstType(String gstType) {
        this.gstType = gstType;
    }

    public int getProfileCompleted() {
        return profileCompleted;
    }

    public void setProfileCompleted(int profileCompleted) {
        this.profileCompleted = profileCompleted;
    }
}
