/*
 * Plain holder, not a Realm object, for one address-book contact and its e-mails, filled in
 * through setters. It has no setter for contactId or active, and no getter for contactUri.
 */
package com.sollarex.alwayson.domain.model;

import android.net.Uri;

import java.util.List;

/**
 * An address-book contact with all its e-mails. Equality is identity, which the merge of rows
 * of one name relies on.
 */
public class NrContact {

    /**
     * Boxed Integer, so the id stays null until setId is called.
     */
    private Integer id;
    private String name;
    /**
     * setEmailList stores the caller's list itself. Later changes to that list show up in this
     * contact.
     */
    private List<String> emailList;
    private String photoId;
    /**
     * Marked transient, so Gson and Java serialization leave the Uri out. There is no getter for
     * it.
     */
    private transient Uri contactUri;
    private String contactId;
    private boolean active;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getEmailList() {
        return emailList;
    }

    public void setEmailList(List<String> emailList) {
        this.emailList = emailList;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setContactUri(Uri contactUri) {
        this.contactUri = contactUri;
    }

    public String getContactId() {
        return contactId;
    }

    public boolean isActive() {
        return active;
    }
}
