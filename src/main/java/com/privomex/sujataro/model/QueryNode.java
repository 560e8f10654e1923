/*
 * Bean for one help query, read and written through its getters and setters. statusOpen holds the
 * text for a query's open state.
 */
package com.privomex.sujataro.model;

/**
 * A customer's help query under QueryNode/&lt;UID&gt;.
 */
public class QueryNode {
    /**
     * Comparing queryStatus against this constant, rather than a new literal, keeps the spelling
     * the same everywhere it is used.
     */
    public static final String statusOpen = "Open";

    /**
     * A boxed Long, so an absent timestamp reads as null rather than 0.
     */
    private Long createdAt;
    private String email;
    private String message;
    private String name;
    private String phoneNumber;
    private String queryStatus;
    private String userId;
    /**
     * Renaming this field's getter or setter changes the key the database mapper reads and writes,
     * because the mapper matches keys by accessor name.
     */
    private String UID;

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getQueryStatus() {
        return queryStatus;
    }

    public void setQueryStatus(String queryStatus) {
        this.queryStatus = queryStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
