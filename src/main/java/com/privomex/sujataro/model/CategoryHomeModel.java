package com.privomex.sujataro.model;

/**
 * A category under Categories/&lt;UID&gt;: its name, which is also the node of its products, and its image URL.
 */
public class CategoryHomeModel {
    private String mTextCategoryHome;
    private String mImageCategoryHome;
    private String UID;

    public String getmTextCategoryHome() {
        return mTextCategoryHome;
    }

    public void setmTextCategoryHome(String mTextCategoryHome) {
        this.mTextCategoryHome = mTextCategoryHome;
    }

    public String getmImageCategoryHome() {
        return mImageCategoryHome;
    }

    public void setmImageCategoryHome(String mImageCategoryHome) {
        this.mImageCategoryHome = mImageCategoryHome;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
