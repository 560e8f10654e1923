/*
 * Bean for one coupon record, read and written through its getters and setters.
 */
package com.privomex.sujataro.model;

/**
 * A coupon under Coupan/&lt;key&gt;: a percentage off an order of at least minOrderValue, at most maxDiscount.
 */
public class Coupan {
    private String coupanCode;
    private int minOrderValue;
    /**
     * A whole percent. For example, 10 percent of an order of 500 is 50 off, and that amount is
     * capped at maxDiscount.
     */
    private int coupanPercentage;
    private int maxDiscount;
    /**
     * A boxed Long, so a record with no createdAt reads as null rather than 0.
     */
    private Long createdAt;

    public String getCoupanCode() {
        return coupanCode;
    }

    public void setCoupanCode(String coupanCode) {
        this.coupanCode = coupanCode;
    }

    public int getMinOrderValue() {
        return minOrderValue;
    }

    public void setMinOrderValue(int minOrderValue) {
        this.minOrderValue = minOrderValue;
    }

    public int getCoupanPercentage() {
        return coupanPercentage;
    }

    public void setCoupanPercentage(int coupanPercentage) {
        this.coupanPercentage = coupanPercentage;
    }

    public int getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(int maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
