/*
 * Realm-stored record of a saved contact. Every field has a setter, but only id and email have
 * getters, so other code can fill in all six fields and read back just those two.
 */
package com.sollarex.alwayson.domain.model;

import io.realm.RealmObject;

/**
 * A contact saved on the server, matched to the address book by e-mail.
 */
public class Contact extends RealmObject {

    /**
     * Boxed Integer, so the id stays null until setId is called.
     */
    private Integer id;
    private String name;
    private String email;
    private String contactId;
    private String photoId;
    private boolean active;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
