/*
 * Serializable bean for one purifier model, so ModelDetailFragment can pass it whole in a Bundle
 * to ShippingFragment. Its display values are all strings, shown as stored, and
 * ModelDetailFragment joins several of them into one description block. orderPosition is an int
 * and roPics is a list of strings.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A water purifier model under Ro/&lt;uid&gt;.
 */
public class RoModel implements Serializable {
    private String picUrl;
    private String modelName;
    private String modelCapacity;
    /**
     * The price is text, shown exactly as stored with no formatting.
     */
    private String modelPrice;
    private String uid;
    /**
     * An int, so a record without it reads as 0.
     */
    private int orderPosition;
    /**
     * A list of picture strings, kept apart from picUrl. It is null when the record has none, so
     * check before iterating.
     */
    private ArrayList<String> roPics;
    /**
     * ModelDetailFragment prints these spec texts after labels such as "Technology: ", and a
     * missing one prints as null.
     */
    private String description;
    private String usp;
    private String installation;
    private String technology;
    private String purificationCapacity;
    private String maxDutyCycle;
    private String weight;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelCapacity() {
        return modelCapacity;
    }

    public void setModelCapacity(String modelCapacity) {
        this.modelCapacity = modelCapacity;
    }

    public String getModelPrice() {
        return modelPrice;
    }

    public void setModelPrice(String modelPrice) {
        this.modelPrice = modelPrice;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOrderPosition() {
        return orderPosition;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    public ArrayList<String> getRoPics() {
        return roPics;
    }

    public void setRoPics(ArrayList<String> roPics) {
        this.roPics = roPics;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsp() {
        return usp;
    }

    public void setUsp(String usp) {
        this.usp = usp;
    }

    public String getInstallation() {
        return installation;
    }

    public void setInstallation(String installation) {
        this.installation = installation;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public String getPurificationCapacity() {
        return purificationCapacity;
    }

    public void setPurificationCapacity(String purificationCapacity) {
        this.purificationCapacity = purificationCapacity;
    }

    public String getMaxDutyCycle() {
        return maxDutyCycle;
    }

    public void setMaxDutyCycle(String maxDutyCycle) {
        this.maxDutyCycle = maxDutyCycle;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
