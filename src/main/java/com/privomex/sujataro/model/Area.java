/*
 * Plain bean filled through its getters and setters. areaID is a double, so a whole number stored
 * there prints as, for example, 3.0.
 */
package com.privomex.sujataro.model;

/**
 * A delivery area listed under Areas.
 */
public class Area {
    private String areaName;
    private double areaID;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public double getAreaID() {
        return areaID;
    }

    public void setAreaID(double areaID) {
        this.areaID = areaID;
    }
}
