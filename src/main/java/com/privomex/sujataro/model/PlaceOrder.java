/*
 * Serializable bean for one order. The admin list passes it whole to OrderDetailsActivity in an
 * Intent extra, and the nested UserNode and the Product items are Serializable too, so they go
 * along with it. The database mapper fills it through its getters and setters. Its amounts and
 * coordinates are text, and its timestamps are primitive longs.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order under Order/&lt;uid&gt; and OrderHistory/&lt;uid&gt;; fruitVegetable holds its cart items.
 */
public class PlaceOrder implements Serializable {
    private String uid;
    private String userId;
    private String userName;
    /**
     * A nested UserNode object, held apart from the flat userId and userName fields and serialized
     * together with the order.
     */
    private UserNode user;
    /**
     * These address fields have the same names as UserNode's city, address, address1, zipCode and
     * state.
     */
    private String address;
    private String address1;
    private String city;
    private String state;
    private String zipCode;
    /**
     * Money is kept as text, not as numbers, so any sum or comparison needs parsing first. The
     * class keeps both a total and an after-discount figure side by side.
     */
    private String totalAmount;
    private String afterDiscount;
    /**
     * Holds the code text of the coupon, the same kind of value as Coupan's coupanCode.
     */
    private String coupanCode;
    private String instructions;
    private String orderStatus;
    private String orderNumber;
    /**
     * Latitude and longitude are stored as text as well.
     */
    private String latLocation;
    private String longLocation;
    private String areaId;
    private String areaName;
    /**
     * These timestamps are primitive long, so a missing one reads as 0, not null. Code that tests
     * whether a stage happened should check for 0.
     */
    private long createdAt;
    private long orderedAt;
    private long acceptedAt;
    private long deliveredAt;
    /**
     * Starts as an empty list rather than null, so an order read with no items stored still
     * returns a list to iterate. setFruitVegetable replaces the list as a whole.
     */
    private ArrayList<Product> fruitVegetable = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserNode getUser() {
        return user;
    }

    public void setUser(UserNode user) {
        this.user = user;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAfterDiscount() {
        return afterDiscount;
    }

    public void setAfterDiscount(String afterDiscount) {
        this.afterDiscount = afterDiscount;
    }

    public String getCoupanCode() {
        return coupanCode;
    }

    public void setCoupanCode(String coupanCode) {
        this.coupanCode = coupanCode;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getLatLocation() {
        return latLocation;
    }

    public void setLatLocation(String latLocation) {
        this.latLocation = latLocation;
    }

    public String getLongLocation() {
        return longLocation;
    }

    public void setLongLocation(String longLocation) {
        this.longLocation = longLocation;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getOrderedAt() {
        return orderedAt;
    }

    public void setOrderedAt(long orderedAt) {
        this.orderedAt = orderedAt;
    }

    public long getAcceptedAt() {
        return acceptedAt;
    }

    public void setAcceptedAt(long acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    public long getDeliveredAt() {
        return deliveredAt;
    }

    public void setDeliveredAt(long deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public ArrayList<Product> getFruitVegetable() {
        // Returns the list held by the order itself, not a copy, so adding to it changes the
        // order.
        return fruitVegetable;
    }

    public void setFruitVegetable(ArrayList<Product> fruitVegetable) {
        this.fruitVegetable = fruitVegetable;
    }
}
