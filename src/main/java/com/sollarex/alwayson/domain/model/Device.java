/*
 * Realm-stored device record that Gson also maps to and from API JSON, with two fields given other
 * JSON names by @SerializedName. Some fields have a getter only and some a setter only, so not
 * every value written through this class can be read back through it. That holds for version,
 * status and gcmToken, which have setters only, and for url and insured, which have getters only.
 */
package com.sollarex.alwayson.domain.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A phone or tablet of the user. isCurrent and updatedDateStamp are kept on this phone only.
 */
public class Device extends RealmObject {

    /**
     * The device's server resource URL. It has a getter but no setter, so it is filled from JSON
     * or from Realm, not by code calling this class.
     */
    private String url;
    private String name;
    private String model;
    private String version;
    private String imei;
    private String uuid;
    private boolean active;
    private boolean insured;
    private boolean smartphone;
    /**
     * The JSON name is "system_type". The Java field keeps camel case.
     */
    @SerializedName("system_type")
    private int systemType;
    private int status;
    /**
     * The push token travels under the JSON name "registration_id". This class has a setter for it
     * but no getter.
     */
    @SerializedName("registration_id")
    private String gcmToken;
    private boolean isCurrent;
    /**
     * Kept as a plain String, so this class puts no format or range on it.
     */
    private String updatedDateStamp;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isInsured() {
        return insured;
    }

    public boolean isSmartphone() {
        return smartphone;
    }

    public void setSmartphone(boolean smartphone) {
        this.smartphone = smartphone;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    /**
     * The setter drops the "is" prefix the field has; the getter is isCurrent().
     */
    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public String getUpdatedDateStamp() {
        return updatedDateStamp;
    }

    public void setUpdatedDateStamp(String updatedDateStamp) {
        this.updatedDateStamp = updatedDateStamp;
    }
}
