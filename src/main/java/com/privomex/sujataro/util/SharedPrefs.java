/*
 * Reads and writes one private SharedPreferences file held in static fields, which initPrefs opens
 * lazily on the first call. Each setter opens a fresh editor and commits synchronously, and the
 * getters fall back to fixed defaults. The public static strings are key names that callers pass
 * in: currentUser selects the user profile stored field by field, and citylocation selects the
 * city coordinate pair instead of the other pair. Doubles are kept as their long bit pattern, so
 * they must be read back with getDouble.
 */
package com.privomex.sujataro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.privomex.sujataro.model.UserNode;

public class SharedPrefs {
    public static String areaName = "arean", areaId = "areai", currentUser = "user", latitude = "lat", longitude = "log",
            currentCity = "city", citylocation = "cityloc", location = "loc";
    private static String cityloclat = "cityobjlat", cityloclog = "cityobjlog", loclat = "objlat", loclog = "objlog";
    private static SharedPreferences mAppPreferences;
    private static SharedPreferences.Editor mEditor;

    /**
     * The first Context given opens the file; later calls reuse it, whatever context they pass.
     */
    private static void initPrefs(Context context) {
        if (mAppPreferences == null) {
            mAppPreferences = context.getSharedPreferences("magnumprefs", Context.MODE_PRIVATE);
        }
    }

    /**
     * Only a Key equal to currentUser, ignoring case, writes anything; any other key commits an
     * empty edit. A null string from a getter removes that key.
     */
    public static void setObjectData(Context context, String Key, UserNode object) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        if (Key.equalsIgnoreCase(currentUser)) {
            mEditor.putString("uid", object.getUid());
            mEditor.putString("email", object.getEmail());
            mEditor.putString("fullName", object.getFullName());
            // The password is not kept on the device; one stored by an earlier version is removed.
            mEditor.remove("password");
            mEditor.putString("no", object.getNo());
            mEditor.putString("provider", object.getProvider());
            mEditor.putString("profileUrl", object.getProfileUrl());
            mEditor.putLong("createdAt", object.getCreatedAt());
            mEditor.putLong("dob", object.getDob());
            mEditor.putInt("gender", object.getGender());
            mEditor.putInt("roll", object.getRoll());
            mEditor.putBoolean("isUserVerified", object.isUserVerified());
            mEditor.putString("city", object.getCity());
            mEditor.putString("address", object.getAddress());
            mEditor.putString("address1", object.getAddress1());
            mEditor.putString("zipCode", object.getZipCode());
            mEditor.putString("state", object.getState());
            mEditor.putString("pan", object.getPan());
            mEditor.putString("bankName", object.getBankName());
            mEditor.putString("accountNumber", object.getAccountNumber());
            mEditor.putString("ifscCode", object.getIfscCode());
            mEditor.putString("branchName", object.getBranchName());
            mEditor.putString("tranportName", object.getTranportName());
            mEditor.putInt("profileCompleted", object.getProfileCompleted());
            mEditor.putString("gstType", object.getGstType());
        }

        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not used here.
        mEditor.commit();
    }

    /**
     * Key is not consulted; the same profile keys are always read. Missing entries give empty
     * strings, 0 or false, so a user that was never saved comes back as a filled node, not null.
     */
    public static UserNode getObject(Context context, String Key) {
        initPrefs(context);
        UserNode object = new UserNode();
        try {
            object.setUid(mAppPreferences.getString("uid", ""));
            object.setEmail(mAppPreferences.getString("email", ""));
            object.setFullName(mAppPreferences.getString("fullName", ""));
            object.setPassword(mAppPreferences.getString("password", ""));
            object.setNo(mAppPreferences.getString("no", ""));
            object.setProvider(mAppPreferences.getString("provider", ""));
            object.setProfileUrl(mAppPreferences.getString("profileUrl", ""));
            object.setCreatedAt(mAppPreferences.getLong("createdAt", 0));
            object.setDob(mAppPreferences.getLong("dob", 0));
            object.setGender(mAppPreferences.getInt("gender", 0));
            object.setRoll(mAppPreferences.getInt("roll", 0));
            object.setUserVerified(mAppPreferences.getBoolean("isUserVerified", false));
            object.setCity(mAppPreferences.getString("city", ""));
            object.setAddress(mAppPreferences.getString("address", ""));
            object.setAddress1(mAppPreferences.getString("address1", ""));
            object.setZipCode(mAppPreferences.getString("zipCode", ""));
            object.setState(mAppPreferences.getString("state", ""));
            object.setPan(mAppPreferences.getString("pan", ""));
            object.setBankName(mAppPreferences.getString("bankName", ""));
            object.setAccountNumber(mAppPreferences.getString("accountNumber", ""));
            object.setIfscCode(mAppPreferences.getString("ifscCode", ""));
            object.setBranchName(mAppPreferences.getString("branchName", ""));
            object.setTranportName(mAppPreferences.getString("tranportName", ""));
            object.setProfileCompleted(mAppPreferences.getInt("profileCompleted", 0));
            object.setGstType(mAppPreferences.getString("gstType", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Coordinates are kept as decimal strings, so 12.5 becomes "12.5", under the city pair for
     * citylocation and under the other pair for any other key.
     */
    public static void setCurrentLocation(Context context, String Key, Location object) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        if (Key.equalsIgnoreCase(citylocation)) {
            mEditor.putString(cityloclat, object.getLatitude() + "");
            mEditor.putString(cityloclog, object.getLongitude() + "");
        } else {
            mEditor.putString(loclat, object.getLatitude() + "");
            mEditor.putString(loclog, object.getLongitude() + "");
        }
        mEditor.commit();
    }

    /**
     * With nothing saved, getString returns null and Double.parseDouble(null) throws, so the
     * method returns null rather than a zero location; a non-numeric string has the same result.
     */
    public static Location getCurrentLocation(Context context, String Key) {
        initPrefs(context);
        Location object = new Location("");
        try {
            if (Key.equalsIgnoreCase(citylocation)) {
                object.setLatitude(Double.parseDouble(mAppPreferences.getString(cityloclat, null)));
                object.setLongitude(Double.parseDouble(mAppPreferences.getString(cityloclog, null)));
            } else {
                object.setLatitude(Double.parseDouble(mAppPreferences.getString(loclat, null)));
                object.setLongitude(Double.parseDouble(mAppPreferences.getString(loclog, null)));
            }
        } catch (Exception e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    public static void setStringData(Context context, String Key, String Value) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        mEditor.putString(Key, Value);
        mEditor.commit();
    }

    public static void setIntData(Context context, String Key, int Value) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        mEditor.putInt(Key, Value);
        mEditor.commit();
    }

    public static void setBooleanData(Context context, String Key, boolean Value) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        mEditor.putBoolean(Key, Value);
        mEditor.commit();
    }

    /**
     * A null Value throws when it is unboxed for putLong.
     */
    public static void setLongData(Context context, String Key, Long Value) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        mEditor.putLong(Key, Value);
        mEditor.commit();
    }

    /**
     * Stores the raw bit pattern of the double; a null Value throws when it is unboxed.
     */
    public static void setDoubleData(Context context, String Key, Double Value) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        mEditor.putLong(Key, Double.doubleToRawLongBits(Value));
        mEditor.commit();
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public static String getString(Context context, String Key) {
        initPrefs(context);
        return mAppPreferences.getString(Key, null);
    }

    public static int getInt(Context context, String Key) {
        initPrefs(context);
        return mAppPreferences.getInt(Key, 0);
    }

    public static boolean getBoolean(Context context, String Key) {
        initPrefs(context);
        return mAppPreferences.getBoolean(Key, false);
    }

    public static long getLong(Context context, String Key) {
        initPrefs(context);
        return mAppPreferences.getLong(Key, 0);
    }

    /**
     * An absent key defaults to the bits of 0.0 and so gives 0.0; a key written by setLongData
     * would be read back as a reinterpreted bit pattern.
     */
    public static Double getDouble(Context context, String Key) {
        initPrefs(context);
        return Double.longBitsToDouble(mAppPreferences.getLong(Key, Double.doubleToLongBits(0)));
    }

    /**
     * Removes every key in the file, including the profile and both location pairs.
     */
    public static void clear(Context context) {
        initPrefs(context);
        mEditor = mAppPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }

}
