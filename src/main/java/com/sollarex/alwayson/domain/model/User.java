/*
 * Realm-stored record of the logged user: name, email, password, cpf and token as strings, plus
 * lists of linked devices and contacts.
 */
package com.sollarex.alwayson.domain.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The logged user as the API gives it (POST /api/auth/ gives the token, GET /api/me/ the rest).
 */
public class User extends RealmObject {

    private String name;
    private String email;
    private String password;
    private String cpf;
    private String token;
    /**
     * A Realm to-many link. Neither list has a setter, so changes go through the RealmList the
     * getter returns. For a managed object, that must happen inside a Realm write transaction.
     */
    private RealmList<Device> devices;
    private RealmList<Contact> contacts;

    public String getName() {
        return name;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RealmList<Device> getDevices() {
        return devices;
    }

    public RealmList<Contact> getContacts() {
        return contacts;
    }
}
